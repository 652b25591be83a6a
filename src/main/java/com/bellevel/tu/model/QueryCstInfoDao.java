/*
 * Answer of queryCstInfo, grouping the stored customer data by section: basic identity, education,
 * permanent address, company and relatives. Education, address and relatives arrive as lists,
 * while basic and company info are single objects. Any section is null when the answer leaves it
 * out. Every nested class exposes its fields both publicly and, for most of them, through getters.
 */
package com.bellevel.tu.model;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's stored certification data; DataBean travels between the certification steps in
 * Intents, so it and everything in it is Serializable.
 */
public class QueryCstInfoDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializing this graph also needs each List's concrete class to be serializable, and that
     * class is whatever the JSON parser creates. No serialVersionUID is declared here or in the
     * nested beans, so the JVM computes one from the class shape. Changing any field changes that
     * id.
     */
    public static class DataBean implements Serializable {
        public CstBasicInfoDtoBean cstBasicInfoDto;
        /**
         * A list, so one answer can hold several entries. highestDegree is read from each element
         * separately.
         */
        public List<CstEducationInfoDtoBean> cstEducationInfoDto;
        /**
         * Same list form as the education section, one element per stored address.
         */
        public List<CstPermanentAddressInfoDtoBean> cstPermanentAddressInfoDto;
        /**
         * A single object, unlike the list sections around it.
         */
        public CstCompanyInfoDtoBean cstCompanyInfoDto;
        /**
         * When present, holds the two emergency contacts.
         */
        public List<CstRelativesInfoDtoBean> cstRelativesInfoDto;

        public CstBasicInfoDtoBean getCstBasicInfoDto() {
            return cstBasicInfoDto;
        }

        public List<CstEducationInfoDtoBean> getCstEducationInfoDto() {
            return cstEducationInfoDto;
        }

        public List<CstPermanentAddressInfoDtoBean> getCstPermanentAddressInfoDto() {
            return cstPermanentAddressInfoDto;
        }

        public CstCompanyInfoDtoBean getCstCompanyInfoDto() {
            return cstCompanyInfoDto;
        }

        public List<CstRelativesInfoDtoBean> getCstRelativesInfoDto() {
            return cstRelativesInfoDto;
        }

        public static class CstBasicInfoDtoBean implements Serializable {
            public String custName;
            /**
             * Kept as a String, so digits-only identifiers keep any leading zeros.
             */
            public String idNo;
            /**
             * A String holding the value as received. No date parsing happens in this model.
             */
            public String birthday;
            public String custEmail;
            /**
             * "m" or "f".
             */
            public String custSex;
            public String marriageSts;

            public String getCustName() {
                return custName;
            }

            public String getIdNo() {
                return idNo;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getCustEmail() {
                return custEmail;
            }

            public String getCustSex() {
                return custSex;
            }

            public String getMarriageSts() {
                return marriageSts;
            }
        }

        public static class CstEducationInfoDtoBean implements Serializable {
            /**
             * Stored as the text received, with no mapping to a level.
             */
            public String highestDegree;

            public String getHighestDegree() {
                return highestDegree;
            }
        }

        public static class CstPermanentAddressInfoDtoBean implements Serializable {
            public String proviceName;
            public String cityName;
            public String areaName;
            /**
             * Free-text part of the address, beside the province, city and area names.
             */
            public String addressDetail;

            public String getProviceName() {
                return proviceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getAddressDetail() {
                return addressDetail;
            }
        }

        /**
         * companyAddressDetail has no getter and is reached only as a public field, unlike the
         * others in this class.
         */
        public static class CstCompanyInfoDtoBean implements Serializable {
            public String companyName;
            public String industryCotagory;
            public String companyProvName;
            public String companyCityName;
            public String companyAreaName;
            public String companyAddressDetail;
            /**
             * A String, so the amount keeps whatever formatting the answer gives it.
             */
            public String salary;

            public String getCompanyName() {
                return companyName;
            }

            public String getIndustryCotagory() {
                return industryCotagory;
            }

            public String getCompanyProvName() {
                return companyProvName;
            }

            public String getCompanyCityName() {
                return companyCityName;
            }

            public String getCompanyAreaName() {
                return companyAreaName;
            }

            public String getSalary() {
                return salary;
            }
        }

        /**
         * One contact per list element. relationship is kept as the text received.
         */
        public static class CstRelativesInfoDtoBean implements Serializable {
            public String relaName;
            public String relationship;
            /**
             * A String keeps a leading zero or plus sign that a numeric type would lose.
             */
            public String contactNumber;

            public String getRelaName() {
                return relaName;
            }

            public String getRelationship() {
                return relationship;
            }

            public String getContactNumber() {
                return contactNumber;
            }
        }
    }
}
