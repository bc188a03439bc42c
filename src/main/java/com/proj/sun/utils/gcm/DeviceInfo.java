package com.proj.sun.utils.gcm;

/**
 * Values are copied from TelephonyManager in RegistrationIntentService. Any field may be null when
 * the value is unavailable. Only deviceId is sent to the server, under the "imei" key.
 */
public final class DeviceInfo {
    /**
     * 唯一的设备ID：
     * GSM手机的 IMEI 和 CDMA手机的 MEID.
     * Return null if device ID is not available.
     */
    public String deviceId;                 //设备序列号getDeviceId().

    /**
     * 唯一的用户ID：
     * 例如：IMSI(国际移动用户识别码) for a GSM phone.
     * Return null if it is unavailable.
     */
    public String subscriberId;             //getSubscriberId()

    /**
     * SIM卡上的电话号码。
     * Return the phone number string for line 1, for example, the MSISDN
     * for a GSM phone. Return null if it is unavailable.
     */
    public String line1Number;              //getLine1Number()

    /**
     * ICCID
     * Returns the serial number of the SIM, if applicable. Return null if it is
     * unavailable.
     */
    public String simSerialNumber;          //getSimSerialNumber()


    /**
     * MCC+MNC (mobile country code + mobile network code)
     * Returns the MCC+MNC (mobile country code + mobile network code) of the
     * provider of the SIM. 5 or 6 decimal digits.
     */
    public String networkOperator;          //getNetworkOperator()
}
