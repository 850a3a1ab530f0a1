/*
 * Holds query values: a keyword string, an int seller type, a price range as two doubles and three
 * lists of strings, with accessors and no checks.
 */
package fhp.hlhj.giantfold.javaBean;

import java.util.List;

public class QueryParamsBean {

    private String keywords;
    private int sellerType;
    /**
     * Nothing enforces that minPrice is not above maxPrice, and both start at 0.0.
     */
    private double maxPrice;
    private double minPrice;
    /**
     * The three lists stay null until set. With Gson's default settings, null fields are left out
     * of toJson output, while unset prices still appear as 0.0.
     */
    private List<String> cids2;
    private List<String> cids1;
    private List<String> cids3;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getSellerType() {
        return sellerType;
    }

    public void setSellerType(int sellerType) {
        this.sellerType = sellerType;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public List<String> getCids2() {
        return cids2;
    }

    public void setCids2(List<String> cids2) {
        this.cids2 = cids2;
    }

    public List<String> getCids1() {
        return cids1;
    }

    public void setCids1(List<String> cids1) {
        this.cids1 = cids1;
    }

    public List<String> getCids3() {
        return cids3;
    }

    public void setCids3(List<String> cids3) {
        this.cids3 = cids3;
    }


}
