/*
 * Describes one gas card entry, holding IDs, company data, timestamps, card numbers and two int
 * fields, and lets it travel between Android components as a Parcelable. writeToParcel flattens
 * the ten fields in a fixed order. The protected Parcel constructor reads them back in that same
 * order, and CREATOR calls that constructor when the framework rebuilds a card. Instances can also
 * be built empty and filled by setters, or through a five-field constructor.
 */
package com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager;

import android.os.Parcel;
import android.os.Parcelable;

/*
 *  获取所有燃气卡实体
 */
public class GetAllGasCard implements Parcelable {
        private String userId;
        private String gasCardId;
        private String companyId;
        private String createTime;
        private String updateTime;
        private String companyName;
        /**
         * Held as an int, not a boolean, and parceled with writeInt and readInt.
         */
        private int isDefault;
        private String cardNo;
        private String gasMasterNumber;
        private int sign;

        /**
         * Leaves every String null and both ints 0. Values then come only through the setters.
         */
        public GetAllGasCard() {

        }

        /**
         * Sets only five fields, so userId, companyId, createTime, updateTime and cardNo stay
         * null. A parceled copy carries those nulls, which writeString and readString handle.
         */
        public GetAllGasCard(String gasCardId, String companyName, int isDefault, String gasMasterNumber, int sign) {
                this.gasCardId = gasCardId;
                this.companyName = companyName;
                this.isDefault = isDefault;
                this.gasMasterNumber = gasMasterNumber;
                this.sign = sign;
        }

        public String getUserId() {
                return userId;
        }

        public void setUserId(String userId) {
                this.userId = userId;
        }

        public String getGasCardId() {
                return gasCardId;
        }

        public void setGasCardId(String gasCardId) {
                this.gasCardId = gasCardId;
        }

        public String getCompanyId() {
                return companyId;
        }

        public void setCompanyId(String companyId) {
                this.companyId = companyId;
        }

        public String getCreateTime() {
                return createTime;
        }

        public void setCreateTime(String createTime) {
                this.createTime = createTime;
        }

        public String getUpdateTime() {
                return updateTime;
        }

        public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
        }

        public String getCompanyName() {
                return companyName;
        }

        public void setCompanyName(String companyName) {
                this.companyName = companyName;
        }

        public int getIsDefault() {
                return isDefault;
        }

        public void setIsDefault(int isDefault) {
                this.isDefault = isDefault;
        }

        public String getCardNo() {
                return cardNo;
        }

        public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
        }

        public String getGasMasterNumber() {
                return gasMasterNumber;
        }

        public void setGasMasterNumber(String gasMasterNumber) {
                this.gasMasterNumber = gasMasterNumber;
        }

        public int getSign() {
                return sign;
        }

        public void setSign(int sign) {
                this.sign = sign;
        }

        @Override
        public int describeContents() {
                // Returns 0 because no field is a file descriptor, the only content flag
                // Parcelable defines.
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // This write order is the wire format. The Parcel constructor must read the same
                // types in the same sequence, or every later field is read from the wrong
                // position. A new field must be added at the same point in both methods.
                dest.writeString(this.userId);
                dest.writeString(this.gasCardId);
                dest.writeString(this.companyId);
                dest.writeString(this.createTime);
                dest.writeString(this.updateTime);
                dest.writeString(this.companyName);
                dest.writeInt(this.isDefault);
                dest.writeString(this.cardNo);
                dest.writeString(this.gasMasterNumber);
                dest.writeInt(this.sign);
        }

        /**
         * Rebuilds a card by reading values in exactly the order writeToParcel wrote them: six
         * strings, an int, two strings, then an int.
         */
        protected GetAllGasCard(Parcel in) {
                this.userId = in.readString();
                this.gasCardId = in.readString();
                this.companyId = in.readString();
                this.createTime = in.readString();
                this.updateTime = in.readString();
                this.companyName = in.readString();
                this.isDefault = in.readInt();
                this.cardNo = in.readString();
                this.gasMasterNumber = in.readString();
                this.sign = in.readInt();
        }

        /**
         * The Android framework looks up this static field by the name CREATOR to rebuild cards
         * from a Parcel, for example from an Intent extra or a Bundle.
         */
        public static final Parcelable.Creator<GetAllGasCard> CREATOR = new Parcelable.Creator<GetAllGasCard>() {
                @Override
                public GetAllGasCard createFromParcel(Parcel source) {
                        return new GetAllGasCard(source);
                }

                @Override
                public GetAllGasCard[] newArray(int size) {
                        // Returns an array of nulls of the requested size, which the framework
                        // fills when unparceling card arrays.
                        return new GetAllGasCard[size];
                }
        };
}
