/*
 * Holds one legal case as five mutable strings (petitioner, defendant, case number, case stage and
 * court name), each read and written through its own getter and setter.
 */
package app.cynono.com;

public class Case {


    String _petitioner;
    String _defendant;
    String _case_number;
    String _case_stage;
    String _court_name;


    /**
     * Leaves every field null until a setter fills it.
     */
    public Case(){

    }
    /**
     * The parameter order differs from the field order: defendant, case number, petitioner, court
     * name, then stage, so callers must pass the arguments in that sequence or values land in the
     * wrong fields.
     */
    public Case(String dname,String cnum,String pname,String cname,String cstage){

        _defendant = dname;
        _case_number = cnum;
        _petitioner = pname;
        _case_stage = cstage;
        _court_name = cname;

    }

    /**
     * Fills only the two parties; the case number, stage and court name stay null until their
     * setters are called.
     */
    public Case(String pname,String dname){

        _defendant = dname;
        _petitioner = pname;

    }

    public String getPetitioner(){
        return  _petitioner;
    }

    public void setPetitioner(String pname){
        _petitioner = pname;
    }

    public String getDefendant(){
        return _defendant;
    }

    public void setDefendant(String dname){
        _defendant = dname;
    }

    public String getCaseNumber(){
        return _case_number;
    }

    public void setCaseNumber(String cnum){
        _case_number = cnum;
    }

    public String getCaseStage(){
        return _case_stage;
    }

    public void setCaseStage(String cstage){
        _case_stage = cstage;
    }

    public String getCourtName(){
        return _court_name;
    }

    public void setCourtName(String cname){
        _court_name = cname;
    }

}
