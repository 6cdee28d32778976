/*
 * Holds a client's phone number, email and address, linked to a case by its case number; after
 * construction only the case number can be changed.
 */
package app.cynono.com;

class Client{

    String _case_number;
    String _phone_no;
    String _email;
    String _address;


    public Client(String cnum,String pno,String email,String adrs){

        _case_number = cnum;
        _phone_no = pno;
        _email = email;
        _address = adrs;
    }

    public String getPhoneNo(){
        return _phone_no;
    }
    public String getEmail(){
        return _email;
    }

    public String getCaseNumber(){
        return _case_number;
    }
    public void setCaseNumber(String cnum){
        _case_number = cnum;
    }
    public String getAddress(){
        return _address;
    }
}
