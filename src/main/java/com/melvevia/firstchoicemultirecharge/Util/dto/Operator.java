/*
 * One operator read from the stored operator list. Having no setters or constructor, it takes its
 * values only from field-level population by a JSON parser, whose keys must match the upper-case
 * field names. An absent value reads 0 for OPID and null for the text fields.
 */
package com.melvevia.firstchoicemultirecharge.Util.dto;

/**
 * One operator of the stored operator list: its id and name, the labels of the option fields it
 * asks for (PARAM1..PARAM4, empty when none), whether it shows a bill, and its bill operator id.
 */
public class Operator {

    /**
     * An int, so an operator without an id reads 0.
     */
    private int OPID;
    private String OPNAME;
    private String IOPNAME;
    private String PARAM1;
    private String PARAM2;
    private String PARAM3;
    private String PARAM4;
    private String VIEWBILL;
    private String BILLOPID;

    public int getOPID() {
        return OPID;
    }

    public String getOPNAME() {
        return OPNAME;
    }

    public String getIOPNAME() {
        return IOPNAME;
    }

    public String getPARAM1() {
        return PARAM1;
    }

    public String getPARAM2() {
        return PARAM2;
    }

    public String getPARAM3() {
        return PARAM3;
    }

    public String getPARAM4() {
        return PARAM4;
    }

    public String getVIEWBILL() {
        return VIEWBILL;
    }

    public String getBILLOPID() {
        return BILLOPID;
    }
}
