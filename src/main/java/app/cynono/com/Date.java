package app.cynono.com;

/**
 * Holds one DATE_INFO row. Every field is kept as a plain string. Within this package the name
 * hides java.util.Date.
 */
class Date 
{
	String _case_number, _next_date, _prev_date,  _fee_setld, _fee_paid, _remarks;
	
	public Date(String cnum, String ndate, String pdate, String fsettld, String fpaid, String rmrks)
	{
		this._case_number = cnum;
		this._next_date = ndate;
		this._prev_date = pdate;
		this._fee_setld = fsettld;
		this._fee_paid = fpaid;
		this._remarks = rmrks;
	}
	
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public Date()	{	}

	// get date of next hearing
		public String getNextDate() 
		{
			// May hold the word Decided instead of a date after queryForDecided.
			return _next_date;
		}

		public void setNextDate(String ndate)
		{
			this._next_date = ndate;
		}

	// get date of previous hearing
		public String getPrevDate() 
		{
			return _prev_date;
		}

		public void setPrevDate(String Pdate)
		{
			this._prev_date = Pdate;
		}
	// get fees paid or not	
		public String getFeePaid() 
		{
			return _fee_paid;
		}

		public void setFeePaid(String FPaid)
		{
			this._fee_paid = FPaid;
		}		
		
	// get fees settled or not
		public String getFsetteled() 
		{
			return _fee_setld;
		}

		public void setFsetteled(String Fstld)
		{
			this._fee_setld = Fstld;
		}
		
	// get case number
		public String getCaseNumber() 
		{
			return _case_number;
		}

		public void setCaseNumber(String cnum)
		{
			this._case_number = cnum;
		}
		
	// Date Remarks
		public String getRemarks() 
		{
			return _remarks;
		}
}
