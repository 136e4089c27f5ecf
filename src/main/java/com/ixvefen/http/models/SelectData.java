/*
 * Parses a museum selection response made of a version string, an update flag and two lists,
 * museums and culture, whose entries share almost the same fields, including a payment list. Each
 * class has Gson factories for one JSON object or a top-level JSON array, and each call builds a
 * new Gson that maps keys to fields by exact name. MuseumsEntity and CultureEntity differ only in
 * that the former also carries a numeric distance. Each also nests its own PaymentEntity, so the
 * two payment types are distinct and not interchangeable even though their fields match.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectData {

    /**
     * Gson binds this field to a JSON key spelled exactly lastestversion, so correcting the
     * spelling here alone would leave it null.
     */
    private String lastestversion;
    private List<MuseumsEntity> museums;
    private List<CultureEntity> culture;
    /**
     * updateflag is an int: a missing key leaves 0, and a fractional JSON value such as 1.5 makes
     * Gson throw rather than truncate.
     */
    private int updateflag;

    public static SelectData objectFromData(String str) {

        return new Gson().fromJson(str, SelectData.class);
    }

    /**
     * Expects the JSON text to be an array of whole response objects; the TypeToken subclass keeps
     * ArrayList<SelectData> available to Gson at runtime.
     */
    public static List<SelectData> arraySelectDataFromData(String str) {

        Type listType = new TypeToken<ArrayList<SelectData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setLastestversion(String lastestversion) {
        this.lastestversion = lastestversion;
    }

    public void setMuseums(List<MuseumsEntity> museums) {
        this.museums = museums;
    }

    public void setCulture(List<CultureEntity> culture) {
        this.culture = culture;
    }

    public String getLastestversion() {
        return lastestversion;
    }

    public List<MuseumsEntity> getMuseums() {
        return museums;
    }

    public List<CultureEntity> getCulture() {
        return culture;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    /**
     * Declared static so Gson can build entries of the museums list without an enclosing
     * SelectData.
     */
    public static class MuseumsEntity {

        /**
         * museum_id is an int, unlike the double museum_type beside it; a JSON 7.0 is accepted as
         * 7, while 7.5 aborts the parse with an exception.
         */
        private int museum_id;
        private String museum_name;
        private String museum_serverhost;
        private String home_logourl;
        private String museum_logourl;
        /**
         * museum_type is a double, so code that switches on it must cast it or compare doubles; an
         * integer type code 2 arrives as 2.0.
         */
        private double museum_type;
        private String address;
        private String museum_documenturl;
        private String resourceurl;
        /**
         * zip_md5 is kept as given, and nothing here computes or compares a checksum.
         */
        private String zip_md5;
        /**
         * gps is a single unparsed string; this class neither splits nor validates it.
         */
        private String gps;
        /**
         * distance exists only on MuseumsEntity, not CultureEntity; a missing JSON key leaves it
         * at 0.0, which reads the same as a real zero distance.
         */
        private double distance;
        /**
         * A missing key leaves taobaoke false; it is read through isTaobaoke, the usual getter
         * form for booleans.
         */
        private boolean taobaoke;

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        /**
         * Declared after the methods above but still an ordinary instance field, so Gson fills it
         * from the payment key like the others; it is null when that key is absent.
         */
        private List<PaymentEntity> payment;

        public static MuseumsEntity objectFromData(String str) {

            return new Gson().fromJson(str, MuseumsEntity.class);
        }

        /**
         * Parses a top-level JSON array of museum objects on its own, without the surrounding
         * SelectData wrapper.
         */
        public static List<MuseumsEntity> arrayMuseumsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<MuseumsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setMuseum_id(int museum_id) {
            this.museum_id = museum_id;
        }

        public void setMuseum_name(String museum_name) {
            this.museum_name = museum_name;
        }

        public void setMuseum_serverhost(String museum_serverhost) {
            this.museum_serverhost = museum_serverhost;
        }

        public void setHome_logourl(String home_logourl) {
            this.home_logourl = home_logourl;
        }

        public void setMuseum_logourl(String museum_logourl) {
            this.museum_logourl = museum_logourl;
        }

        public void setMuseum_type(double museum_type) {
            this.museum_type = museum_type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMuseum_documenturl(String museum_documenturl) {
            this.museum_documenturl = museum_documenturl;
        }

        public void setResourceurl(String resourceurl) {
            this.resourceurl = resourceurl;
        }

        public void setZip_md5(String zip_md5) {
            this.zip_md5 = zip_md5;
        }

        /**
         * Stores the given list reference as it is, so later changes to the caller's list show
         * through getPayment.
         */
        public void setPayment(List<PaymentEntity> payment) {
            this.payment = payment;
        }

        public int getMuseum_id() {
            return museum_id;
        }

        public String getMuseum_name() {
            return museum_name;
        }

        public String getMuseum_serverhost() {
            return museum_serverhost;
        }

        public String getHome_logourl() {
            return home_logourl;
        }

        public String getMuseum_logourl() {
            return museum_logourl;
        }

        public double getMuseum_type() {
            return museum_type;
        }

        public String getAddress() {
            return address;
        }

        public String getMuseum_documenturl() {
            return museum_documenturl;
        }

        public String getResourceurl() {
            return resourceurl;
        }

        public String getZip_md5() {
            return zip_md5;
        }

        public List<PaymentEntity> getPayment() {
            return payment;
        }

        public boolean isTaobaoke() {
            return taobaoke;
        }

        public void setTaobaoke(boolean taobaoke) {
            this.taobaoke = taobaoke;
        }

        /**
         * Nested inside MuseumsEntity, so it is a separate type from CultureEntity.PaymentEntity
         * despite having the same fields; code that handles both lists needs either two paths or a
         * conversion.
         */
        public static class PaymentEntity {

            private String id;
            /**
             * price is a double, so sums of prices carry binary floating-point rounding; for
             * example, 0.1 plus 0.2 gives 0.30000000000000004.
             */
            private double price;
            /**
             * Shares its name with the enclosing MuseumsEntity.payment list but holds a single
             * string for each entry.
             */
            private String payment;

            public static PaymentEntity objectFromData(String str) {

                return new Gson().fromJson(str, PaymentEntity.class);
            }

            public static List<PaymentEntity> arrayPaymentEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<PaymentEntity>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public String getId() {
                return id;
            }

            public double getPrice() {
                return price;
            }

            public String getPayment() {
                return payment;
            }
        }
    }

    /**
     * Mirrors MuseumsEntity field for field except that it has no distance; Gson ignores a
     * distance key in the culture JSON entries.
     */
    public static class CultureEntity {

        private int museum_id;
        private String museum_name;
        private String museum_serverhost;
        private String home_logourl;
        private String museum_logourl;
        private double museum_type;
        private String address;
        private String museum_documenturl;
        private String resourceurl;
        private String gps;
        private String zip_md5;
        private boolean taobaoke;

        public boolean isTaobaoke() {
            return taobaoke;
        }

        public void setTaobaoke(boolean taobaoke) {
            this.taobaoke = taobaoke;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        /**
         * Like MuseumsEntity.payment, this field comes after methods yet is bound normally; it
         * stays null when the entry has no payment key.
         */
        private List<PaymentEntity> payment;

        public static CultureEntity objectFromData(String str) {

            return new Gson().fromJson(str, CultureEntity.class);
        }

        /**
         * Parses a bare JSON array of culture entries; an object at the top level throws instead
         * of returning an empty list.
         */
        public static List<CultureEntity> arrayCultureEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<CultureEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setMuseum_id(int museum_id) {
            this.museum_id = museum_id;
        }

        public void setMuseum_name(String museum_name) {
            this.museum_name = museum_name;
        }

        public void setMuseum_serverhost(String museum_serverhost) {
            this.museum_serverhost = museum_serverhost;
        }

        public void setHome_logourl(String home_logourl) {
            this.home_logourl = home_logourl;
        }

        public void setMuseum_logourl(String museum_logourl) {
            this.museum_logourl = museum_logourl;
        }

        public void setMuseum_type(double museum_type) {
            this.museum_type = museum_type;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMuseum_documenturl(String museum_documenturl) {
            this.museum_documenturl = museum_documenturl;
        }

        public void setResourceurl(String resourceurl) {
            this.resourceurl = resourceurl;
        }

        public void setZip_md5(String zip_md5) {
            this.zip_md5 = zip_md5;
        }

        public void setPayment(List<PaymentEntity> payment) {
            this.payment = payment;
        }

        public int getMuseum_id() {
            return museum_id;
        }

        public String getMuseum_name() {
            return museum_name;
        }

        public String getMuseum_serverhost() {
            return museum_serverhost;
        }

        public String getHome_logourl() {
            return home_logourl;
        }

        public String getMuseum_logourl() {
            return museum_logourl;
        }

        public double getMuseum_type() {
            return museum_type;
        }

        public String getAddress() {
            return address;
        }

        public String getMuseum_documenturl() {
            return museum_documenturl;
        }

        public String getResourceurl() {
            return resourceurl;
        }

        public String getZip_md5() {
            return zip_md5;
        }

        public List<PaymentEntity> getPayment() {
            return payment;
        }

        /**
         * Separate from MuseumsEntity.PaymentEntity even though the fields match, so a list of one
         * type cannot be assigned to a list of the other.
         */
        public static class PaymentEntity {

            private String id;
            /**
             * The same double price as the museum payment type, with the same rounding in
             * arithmetic.
             */
            private double price;
            private String payment;

            public static PaymentEntity objectFromData(String str) {

                return new Gson().fromJson(str, PaymentEntity.class);
            }

            public static List<PaymentEntity> arrayPaymentEntityFromData(String str) {

                Type listType = new TypeToken<ArrayList<PaymentEntity>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setPayment(String payment) {
                this.payment = payment;
            }

            public String getId() {
                return id;
            }

            public double getPrice() {
                return price;
            }

            public String getPayment() {
                return payment;
            }
        }
    }
}
