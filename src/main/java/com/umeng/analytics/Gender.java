package com.umeng.analytics;

/**
 * 
 * Player gender.
 * 
 * <ul>
 * <li>Male = 1;</li>
 * <li>Female = 2;</li>
 * <li>Unknown = 0;</li>
 * </ul>
 * 
 */
public enum Gender {
    Male((short) 1), Female((short) 2), Unknown((short) 0);

    private short code;

    private Gender(short code) {
        this.code = code;
    }

    /**
     * Any code other than 1 or 2 maps to Unknown, including 0 and negatives. value() gives the
     * same codes back.
     */
    public static Gender getGender(int code) {
        Gender gender;
        switch (code) {
        case 1:
            gender = Gender.Male;
            break;
        case 2:
            gender = Gender.Female;
            break;
        default:
            gender = Gender.Unknown;
            break;
        }
        return gender;
    }

    /**
     * Numeric code of this gender.
     */
    public int value() {
        return this.code;
    }
}
