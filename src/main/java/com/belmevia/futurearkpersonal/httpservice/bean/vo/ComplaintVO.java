package com.belmevia.futurearkpersonal.httpservice.bean.vo;

/**
 *  投诉的VO
 */
public class ComplaintVO {

    private String companyId;
    private String particulars;
    private String file;

    public ComplaintVO(String companyId, String particulars, String file) {
        this.companyId = companyId;
        this.particulars = particulars;
        this.file = file;
    }

    /**
     * getCustomer and setCustomer read and write companyId. The accessor names do not match the
     * field name.
     */
    public String getCustomer() {

        return companyId;
    }

    public void setCustomer(String companyId) {
        this.companyId = companyId;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    /**
     * getPictureUrl and setPictureUrl map to the field named file.
     */
    public String getPictureUrl() {
        return file;
    }

    public void setPictureUrl(String file) {
        this.file = file;
    }
}
