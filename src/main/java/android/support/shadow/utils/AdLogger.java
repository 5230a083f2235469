/*
 * Turns debug logging on only for listed devices. isEnabled checks the device IMEI once against a
 * fixed list of ids and caches the answer in two static flags. log writes to the Android debug log
 * only when that answer is true. Before logging, it renames several placement keys to readable
 * tags; any other key is used as the tag unchanged.
 */
package android.support.shadow.utils;

import android.util.Log;

import com.android.adsdk.config.SdkUtils;

public class AdLogger {

    private static boolean debugEnabled = false;
    /**
     * Matched with equals, so an id must match an entry exactly, including letter case.
     */
    private static String[] debugImeis = {
            "865624028814748", "867857029618357", "867247026818749",
            "863100033221122", "863100033221130", "864177032911431",
            "862259030436660", "864739038533715", "867516024517440", "352204061216687"
            , "861744037476711", "861744037476703", "867323025430487", "866375025175141", "862021035278335"
            , "861913031389440", "864739038533707", "866333025048842", "869296020130831", "865586021623139"
            , "869161020709309", "863908026553941", "865166023700613", "99000645377769", "860162036749874"
            , "869161020709309", "863554031752019", "863696030373584", "863696032117369", "A0000069EC9314"
            , "A000006E6DB679", "861065030604525", "861065035604520", "A00000686E8E56", "862341036325202"
            , "A000006E6DB679", "864890030349103", "860162036749874", "862813036944059", "357755071651465"
            , "866016035768810", "A0000071BC9D63", "863469037866194"
            , "867247026818749", "861065030604525", "863696030373584", "862021035278335", "863817039780625"
            , "865166023700613", "99001085034332",
            "861069034045107",
            "865296032969089",
            "358240050931369", "869810031245618", "860303047916884", "861138042998456", "867139033956291", "99001123094938",
            "869161020709317",
            "869033022466529",
            "867305030686641",
            "868039038623970",
            "863469037866194",
            "357755071651465",
            "866049034077990",
            "866954034393034", "867392031780540","865262046262291"
    };

    /**
     * Once this is true, both methods return the cached debugEnabled. The first id checked
     * therefore decides the result for the life of the process.
     */
    private static boolean checked = false;


    /**
     * 调试设备
     */
    public static boolean isEnabled() {
        if (checked) {
            return debugEnabled;
        }

        return matchDebugDevice(SdkUtils.getImei());
    }

    /**
     * Public and cached the same way as isEnabled. If it is called first with some other id, that
     * result is also what isEnabled returns afterwards. A null id matches no entry and gives
     * false.
     */
    public static boolean matchDebugDevice(String id) {
        if (checked) {
            return debugEnabled;
        }

        checked = true;
        for (int i = 0; i < debugImeis.length; i++) {
            if (debugImeis[i].equals(id)) {
                // Stores and returns true in one step, stopping at the first match.
                return debugEnabled = true;
            }
        }
        debugEnabled = false;

        return debugEnabled;
    }


    public static void log(String event, String msg) {
        if (!isEnabled()) return;

        // Example: "popweather" and "rewardvideowea" both log under PopWeather, while an unlisted
        // key is logged under its own name.
        switch (event) {
            case "task_video":
                event = "TaskVideo";
                break;

            case "poptask":
                event = "PopTask";
                break;

            case "popluckycash":
                event = "DoubleRewardDialog";
                break;

            case "rewardvideolucky":
                event = "LuckVideo";
                break;

            case "sign_video":
                event = "SignVideo";
                break;

            case "popsigncash":
                event = "SignPop";
                break;

            case "popweather":
            case "rewardvideowea":
                event = "PopWeather";
                break;

            default:
        }


        Log.d(event, msg);
    }


}
