/*
 * Groups the three strings of a complaint: a company ID, the particulars text and a file value.
 * The only constructor sets all three together, and setters allow later changes. No field is
 * checked, so any of them may be null.
 */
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

    public String getCompanyId() {

        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
