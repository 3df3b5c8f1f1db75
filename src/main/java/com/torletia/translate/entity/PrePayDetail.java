/*
 * Nested holder tree: the top object carries a MemberBean with a vipCode, and a VipBean with a
 * payVipCode and a list of VipListBean entries. Each entry holds a name, code, period, amounts,
 * counts and a selection flag. All nested classes are static with only the implicit no-argument
 * constructor, so each can be built without an outer instance and filled through setters. Nothing
 * here computes or checks values, and nothing ties VipBean's payVipCode to the payVipCode fields
 * of the entries.
 */
package com.torletia.translate.entity;

import java.util.List;

/**
 * 会员信息
 **/
public class PrePayDetail {

    /**
     * Both start as null, so callers must check member and vip, or set them, before reaching into
     * them.
     */
    private MemberBean member;
    private VipBean vip;

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public static class MemberBean {

        /**
         * Stored and returned as given, with no relation kept to the payVipCode fields elsewhere
         * in this tree.
         */
        private String vipCode;

        public String getVipCode() {
            return vipCode;
        }

        public void setVipCode(String vipCode) {
            this.vipCode = vipCode;
        }
    }

    public static class VipBean {

        private String payVipCode;
        /**
         * The setter keeps the given list reference and the getter returns that same reference, so
         * adding, removing or reordering through either side changes what this bean holds; a null
         * list stays null.
         */
        private List<VipListBean> vipList;

        public String getPayVipCode() {
            return payVipCode;
        }

        public void setPayVipCode(String payVipCode) {
            this.payVipCode = payVipCode;
        }

        public List<VipListBean> getVipList() {
            return vipList;
        }

        public void setVipList(List<VipListBean> vipList) {
            this.vipList = vipList;
        }

        public static class VipListBean {

            /**
             * The accessors are isSelect() and setSelect(boolean), so tools that follow the
             * JavaBeans convention see a property named select, not isSelect; it reads false until
             * set.
             */
            private boolean isSelect;//item选择
            private String payVipCode;
            private int period;
            private String discount;
            private String vipMemo;
            private String vipName;
            /**
             * The five double amounts are stored exactly as set. No rounding, scale or relation
             * among the first, single, year, day and original amounts is enforced here, and each
             * reads 0.0 until set.
             */
            private double firstAmount;
            private double singleAmount;
            private double yearAmount;
            private double dayAmount;
            private double originalAmount;
            /**
             * surplusNum, countdown and period are ints that read 0 until set; negative values are
             * kept as given.
             */
            private int surplusNum;
            private int countdown;
            private String vipId;

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * The parameter is named select while the field is isSelect, so the assignment needs
             * no this qualifier.
             */
            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getVipId() {
                return vipId;
            }

            public void setVipId(String vipId) {
                this.vipId = vipId;
            }

            public String getVipName() {
                return vipName;
            }

            public void setVipName(String vipName) {
                this.vipName = vipName;
            }

            public int getSurplusNum() {
                return surplusNum;
            }

            public void setSurplusNum(int surplusNum) {
                this.surplusNum = surplusNum;
            }

            public int getCountdown() {
                return countdown;
            }

            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }

            public String getPayVipCode() {
                return payVipCode;
            }

            public void setPayVipCode(String payVipCode) {
                this.payVipCode = payVipCode;
            }

            public double getFirstAmount() {
                return firstAmount;
            }

            public void setFirstAmount(double firstAmount) {
                this.firstAmount = firstAmount;
            }

            public double getSingleAmount() {
                return singleAmount;
            }

            public void setSingleAmount(double singleAmount) {
                this.singleAmount = singleAmount;
            }

            public double getOriginalAmount() {
                return originalAmount;
            }

            public void setOriginalAmount(double originalAmount) {
                this.originalAmount = originalAmount;
            }

            public double getYearAmount() {
                return yearAmount;
            }

            public void setYearAmount(double yearAmount) {
                this.yearAmount = yearAmount;
            }

            public double getDayAmount() {
                return dayAmount;
            }

            public void setDayAmount(double dayAmount) {
                this.dayAmount = dayAmount;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public int getPeriod() {
                return period;
            }

            public void setPeriod(int period) {
                this.period = period;
            }


            public String getVipMemo() {
                return vipMemo;
            }

            public void setVipMemo(String vipMemo) {
                this.vipMemo = vipMemo;
            }

        }
    }
}
