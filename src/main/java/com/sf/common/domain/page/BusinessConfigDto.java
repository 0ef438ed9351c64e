/*
 * Serializable settings for one custCode: a list of POD operations, a list of print-shield items
 * and a flag for saving receiver information. There is no no-argument constructor, so it is built
 * with all four values and changed later through setters.
 */
package com.sf.common.domain.page;

import java.io.Serializable;
import java.util.List;

/**
 * 业务设置（按月结卡号保存在本地用户缓存）
 */
public class BusinessConfigDto implements Serializable {

    /**
     * Fixed, so a cached copy still deserializes after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public BusinessConfigDto(String custCode, List<String> podOperations, List<String> printShield, boolean save_receiver_information) {
        this.custCode = custCode;
        // The lists are stored as passed, not copied, so later changes the caller makes to them
        // show up here.
        this.podOperations = podOperations;
        this.printShield = printShield;
        this.save_receiver_information = save_receiver_information;
    }

    private String custCode;
    private List<String> podOperations;
    private List<String> printShield;
    /**
     * The snake-case name is matched by the accessors isSave_receiver_information and
     * setSave_receiver_information, so bean tools see the property under that name.
     */
    private boolean save_receiver_information;

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public List<String> getPodOperations() {
        return podOperations;
    }

    public void setPodOperations(List<String> podOperations) {
        this.podOperations = podOperations;
    }

    public List<String> getPrintShield() {
        return printShield;
    }

    public void setPrintShield(List<String> printShield) {
        this.printShield = printShield;
    }

    public boolean isSave_receiver_information() {
        return save_receiver_information;
    }

    public void setSave_receiver_information(boolean save_receiver_information) {
        this.save_receiver_information = save_receiver_information;
    }
}
