/*
 * Holds one ledger entry as parsed from the server; only the date, type, balance and closing
 * balance have getters, so those are the fields a reader can display.
 */
package com.welvarex.mobileapp.zipzeefos.model;

/**
 * One ledger entry, every field kept as a String. The setter names follow the callers:
 * setLegger_id and setfos_id.
 */
public class LedgerModel {

    private String legger_id;
    private String fos_id;
    private String company_id;
    private String order_id;
    private String mobileno;
    private String dateandtime;
    /**
     * type is free text copied from the entry; no set of values is enforced here.
     */
    private String type;
    /**
     * balance and closingbalance stay text; a reader that needs a sum or a sign must parse them,
     * and a non-numeric value fails only then.
     */
    private String balance;
    private String closingbalance;

    public void setLegger_id(String legger_id) {
        this.legger_id = legger_id;
    }

    public void setfos_id(String fos_id) {
        this.fos_id = fos_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getDateandtime() {
        return dateandtime;
    }

    public void setDateandtime(String dateandtime) {
        this.dateandtime = dateandtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getClosingbalance() {
        return closingbalance;
    }

    public void setClosingbalance(String closingbalance) {
        this.closingbalance = closingbalance;
    }
}
