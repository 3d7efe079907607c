/*
 * Holds static string settings that are filled once when the class loads, mostly by
 * StringDecoder.decode. Two decoded fields and both SDK key fields are not final, so other code
 * can replace them at runtime. appId is a null constant.
 */
package com.zenvarex.four;

import codec.StringDecoder;

public class AdUnitIds {

    public static final String FEEDBACK_ADDRESS = StringDecoder.decode(new byte[]{}, "");
    public static final String cID = StringDecoder.decode(new byte[]{}, "");
    public static final String configEntryThree = StringDecoder.decode(new byte[]{}, "");
    public static final String configEntryFour = StringDecoder.decode(new byte[]{}, "");
    public static final String configEntryFive = StringDecoder.decode(new byte[]{}, "");
    public static final String configEntrySix = StringDecoder.decode(new byte[]{}, "");
    /**
     * Not final, so this decoded value is only the starting value and may be reassigned by any
     * caller.
     */
    public static String configEntrySeven = StringDecoder.decode(new byte[]{}, "");
    public static String configEntryEight = StringDecoder.decode(new byte[]{}, "");
    /**
     * Always null, so any code reading appId has to cope with a null value.
     */
    public static final String appId = null;
    public static String ironSourceAppKey = "";
    public static String tapjoySdkKey = "";
}
