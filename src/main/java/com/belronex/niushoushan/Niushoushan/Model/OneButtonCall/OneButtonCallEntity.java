package com.belronex.niushoushan.Niushoushan.Model.OneButtonCall;

/**
 * One button call Entity
 */
public class OneButtonCallEntity {
    /**
     * 紧急电话ID
     */
    public int ID;

    /**
     * 紧急电话名称
     */
    public String OneKeyToAlarm_description;

    /**
     * 紧急电话
     */
    public String OneKeyToAlarm_telNumber;

    /**
     * OneButtonCallEntity
     */
    public OneButtonCallEntity() {

    }

    /**
     * OneButtonCallEntity
     * @param ID 紧急电话ID
     * @param OneKeyToAlarm_description 紧急电话名称
     * @param OneKeyToAlarm_telNumber 紧急电话
     */
    public OneButtonCallEntity(int ID, String OneKeyToAlarm_description, String OneKeyToAlarm_telNumber) {
        // Fields are public as well as exposed through getters and setters, so both paths read and
        // write the same values.
        this.ID = ID;
        this.OneKeyToAlarm_description = OneKeyToAlarm_description;
        // The number is held as a string, so leading zeros and symbols such as '+' survive. The
        // no-argument constructor leaves ID at 0 and both strings null.
        this.OneKeyToAlarm_telNumber = OneKeyToAlarm_telNumber;
    }

    /**
     * getID
     * @return int
     */
    public int getID() {
        return ID;
    }

    /**
     * setID
     * @param ID 紧急电话ID
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * getOneKeyToAlarm_description
     * @return String
     */
    public String getOneKeyToAlarm_description() {
        return OneKeyToAlarm_description;
    }

    /**
     * setOneKeyToAlarm_description
     * @param OneKeyToAlarm_description 紧急电话名称
     */
    public void setOneKeyToAlarm_description(String OneKeyToAlarm_description) {
        this.OneKeyToAlarm_description = OneKeyToAlarm_description;
    }

    /**
     * getOneKeyToAlarm_telNumber
     * @return String
     */
    public String getOneKeyToAlarm_telNumber() {
        return OneKeyToAlarm_telNumber;
    }

    /**
     * setOneKeyToAlarm_telNumber
     * @param OneKeyToAlarm_telNumber 紧急电话
     */
    public void setOneKeyToAlarm_telNumber(String OneKeyToAlarm_telNumber) {
        this.OneKeyToAlarm_telNumber = OneKeyToAlarm_telNumber;
    }
}
