/*
 * Models a paged list reply with an int code and page, a msg and a list of DataBean entries. Each
 * entry is a flat record of many string values, several untyped Object values and seven numbered
 * file_id, savepath and savename groups. Both classes implement Serializable and only store values
 * through accessors, with no validation. When filled by Gson, keys map to fields of the same name,
 * absent strings and objects stay null, and absent ints stay 0.
 */
package fhp.hlhj.giantfold.javaBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so Java derives one from the class shape.
 * Adding, removing or retyping a field changes that value, and earlier serialized forms then fail
 * to load. Serializing also needs the data list and every Object field to hold serializable values
 * at run time.
 */
public class MerchantBean implements Serializable{

    private int code;
    private String msg;
    /**
     * An int, so a missing page key reads as 0, the same as an explicit page 0.
     */
    private int page;
    /**
     * Gson fills a List field with an ArrayList, so an empty JSON array gives an empty list. A
     * missing or null data key leaves this null, so null-check it before iterating or taking its
     * size.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static and Serializable on its own, so a single entry can be created and serialized apart
     * from the outer bean.
     */
    public static class DataBean implements Serializable{

        /**
         * The id is text, so with Gson a numeric JSON id 12 is stored as "12". Compare ids with
         * equals, not ==.
         */
        private String id;
        private String merchant_no;
        private String name;
        private String introduction;
        private String daily_can_pass;
        /**
         * Typed Object, unlike daily_can_pass. With Gson's default mapping a JSON number 5 arrives
         * as the Double 5.0 and a quoted "5" as a String, so check the runtime type before use.
         */
        private Object total_can_pass;
        private String superior_deposits;
        private String each_piece_deposits;
        /**
         * Both times are kept as raw text, and nothing here parses or orders them, so any
         * comparison happens in callers.
         */
        private String start_time;
        private String end_time;
        /**
         * Only a key spelled exactly is_reccomend fills this field, and the getter and setter keep
         * that spelling.
         */
        private String is_reccomend;
        private String is_partner;
        private String type;
        private String file_id0;
        /**
         * Held as a String, so sorting by it is textual: "10" sorts before "9" unless the caller
         * parses it to a number first.
         */
        private String sequence;
        private String status;
        private String created_by;
        private String created_time;
        private String updated_by;
        private String updated_time;
        /**
         * file_id1 through file_id6 are Object while file_id0 is a String. Slot 0 can be read
         * directly, but slots 1 to 6 need a type check, and a missing slot is null.
         */
        private Object file_id1;
        private Object file_id2;
        private Object file_id3;
        private Object file_id4;
        private Object file_id5;
        private Object file_id6;
        private String merchant_type;
        /**
         * In the numbered groups, savepath0 is a String but savepath1 to savepath6 are Object,
         * while every savename is a String. A slot's path and name are separate fields, and
         * nothing checks that both are present.
         */
        private String savepath0;
        private String savename0;
        private Object savepath1;
        private String savename1;
        private Object savepath2;
        private String savename2;
        private Object savepath3;
        private String savename3;
        private Object savepath4;
        private String savename4;
        private Object savepath5;
        private String savename5;
        private Object savepath6;
        private String savename6;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMerchant_no() {
            return merchant_no;
        }

        public void setMerchant_no(String merchant_no) {
            this.merchant_no = merchant_no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getDaily_can_pass() {
            return daily_can_pass;
        }

        public void setDaily_can_pass(String daily_can_pass) {
            this.daily_can_pass = daily_can_pass;
        }

        /**
         * Returns whatever Gson put in the Object field, which may be a Double, a String, a Map, a
         * List or null.
         */
        public Object getTotal_can_pass() {
            return total_can_pass;
        }

        public void setTotal_can_pass(Object total_can_pass) {
            this.total_can_pass = total_can_pass;
        }

        public String getSuperior_deposits() {
            return superior_deposits;
        }

        public void setSuperior_deposits(String superior_deposits) {
            this.superior_deposits = superior_deposits;
        }

        public String getEach_piece_deposits() {
            return each_piece_deposits;
        }

        public void setEach_piece_deposits(String each_piece_deposits) {
            this.each_piece_deposits = each_piece_deposits;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getIs_reccomend() {
            return is_reccomend;
        }

        public void setIs_reccomend(String is_reccomend) {
            this.is_reccomend = is_reccomend;
        }

        public String getIs_partner() {
            return is_partner;
        }

        public void setIs_partner(String is_partner) {
            this.is_partner = is_partner;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFile_id0() {
            return file_id0;
        }

        public void setFile_id0(String file_id0) {
            this.file_id0 = file_id0;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public String getUpdated_by() {
            return updated_by;
        }

        public void setUpdated_by(String updated_by) {
            this.updated_by = updated_by;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        public Object getFile_id1() {
            return file_id1;
        }

        public void setFile_id1(Object file_id1) {
            this.file_id1 = file_id1;
        }

        public Object getFile_id2() {
            return file_id2;
        }

        public void setFile_id2(Object file_id2) {
            this.file_id2 = file_id2;
        }

        public Object getFile_id3() {
            return file_id3;
        }

        public void setFile_id3(Object file_id3) {
            this.file_id3 = file_id3;
        }

        public Object getFile_id4() {
            return file_id4;
        }

        public void setFile_id4(Object file_id4) {
            this.file_id4 = file_id4;
        }

        public Object getFile_id5() {
            return file_id5;
        }

        public void setFile_id5(Object file_id5) {
            this.file_id5 = file_id5;
        }

        public Object getFile_id6() {
            return file_id6;
        }

        public void setFile_id6(Object file_id6) {
            this.file_id6 = file_id6;
        }

        public String getMerchant_type() {
            return merchant_type;
        }

        public void setMerchant_type(String merchant_type) {
            this.merchant_type = merchant_type;
        }

        public String getSavepath0() {
            return savepath0;
        }

        public void setSavepath0(String savepath0) {
            this.savepath0 = savepath0;
        }

        public String getSavename0() {
            return savename0;
        }

        public void setSavename0(String savename0) {
            this.savename0 = savename0;
        }

        /**
         * Has the same Object typing as every numbered path after slot 0, so cast it only after an
         * instanceof check.
         */
        public Object getSavepath1() {
            return savepath1;
        }

        public void setSavepath1(Object savepath1) {
            this.savepath1 = savepath1;
        }

        public String getSavename1() {
            return savename1;
        }

        public void setSavename1(String savename1) {
            this.savename1 = savename1;
        }

        public Object getSavepath2() {
            return savepath2;
        }

        public void setSavepath2(Object savepath2) {
            this.savepath2 = savepath2;
        }

        public String getSavename2() {
            return savename2;
        }

        public void setSavename2(String savename2) {
            this.savename2 = savename2;
        }

        public Object getSavepath3() {
            return savepath3;
        }

        public void setSavepath3(Object savepath3) {
            this.savepath3 = savepath3;
        }

        public String getSavename3() {
            return savename3;
        }

        public void setSavename3(String savename3) {
            this.savename3 = savename3;
        }

        public Object getSavepath4() {
            return savepath4;
        }

        public void setSavepath4(Object savepath4) {
            this.savepath4 = savepath4;
        }

        public String getSavename4() {
            return savename4;
        }

        public void setSavename4(String savename4) {
            this.savename4 = savename4;
        }

        public Object getSavepath5() {
            return savepath5;
        }

        public void setSavepath5(Object savepath5) {
            this.savepath5 = savepath5;
        }

        public String getSavename5() {
            return savename5;
        }

        public void setSavename5(String savename5) {
            this.savename5 = savename5;
        }

        public Object getSavepath6() {
            return savepath6;
        }

        public void setSavepath6(Object savepath6) {
            this.savepath6 = savepath6;
        }

        /**
         * The slots stop at 6, so an eighth slot would need new fields, new accessors and matching
         * JSON keys.
         */
        public String getSavename6() {
            return savename6;
        }

        public void setSavename6(String savename6) {
            this.savename6 = savename6;
        }
    }
}
