/*
 * Reads device configuration from a response that begins with the cfgInfo marker, then queues the
 * keyword info command. The text is split on CR into fields whose values start at character 12.
 * parseCFG stores the firmware version, BLE support, spec firmware ID and hardware revision in
 * DataProvider. parseHWInfo adds hardware IDs only when isFWBiggerThanVer1808 returns true.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;

import com.welrorex.welrorex_fmbt.model.HardwareInfo;
import com.welrorex.welrorex_fmbt.service.Commands;
import com.welrorex.welrorex_fmbt.utils.HelperClass;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

public class CfgInfo extends BaseResponseParser {
    private final String CONFIG = FormatterConfig.cfgInfo;
    private final String TAG = getClass().getSimpleName();

    public CfgInfo(Service service, BlockingQueue<byte[]> outputQueue) {
        super(service, outputQueue);
    }

    @Override
    public boolean format(String response) {
        if (!response.startsWith(CONFIG)) return false;
        parseCFG(response);
        // parseCFG runs first, so any firmware version it stores from this response is already in
        // DataProvider when this test runs.
        if (dataProvider.isFWBiggerThanVer1808()) {
            parseHWInfo(response);
        }
        getKeyWordStatus();
        return true;
    }

    private void getKeyWordStatus() {
        write(Commands.KEYWORD_INFO_COMMAND);
    }

    /**
     * After its prefix, field 14 is split on "_", and the third part is split on ":". Each slot
     * takes the last character of its part as a hex digit. For example, "0A:1F:3" gives 10, 15 and
     * 3, and a slot with no part or with a non-hex digit gets 0.
     */
    private void parseHWInfo(String response) {
        System.out.println(response);
        String[] infoFields = response.split("\\r");
        int hwID[] = new int[11];
        // With fewer than 15 fields, the stored hardware info stays as it was.
        if (infoFields.length >= 15) {
            String hwIdText = infoFields[14].substring(12);

            String[] hwIdParts = hwIdText.split("_");
            System.out.println(Arrays.toString(hwIdParts));

            hwIdText = hwIdParts[2];
            hwIdParts = hwIdText.split(":");
            System.out.println(Arrays.toString(hwIdParts));
            for (int i = 0; i < hwID.length; i++) {

                String lastDigit;
                try {
                    lastDigit = hwIdParts[i].substring(hwIdParts[i].length() - 1);
                    hwID[i] = Integer.valueOf(lastDigit, 16);
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    e.printStackTrace();
                    hwID[i] = 0;
                }
            }
            HardwareInfo hardwareInfo = new HardwareInfo(hwID[0], hwID[1], hwID[2], hwID[3],
                    hwID[4], hwID[5], hwID[6], hwID[7],
                    hwID[8], hwID[9]);
            dataProvider.setHardwareInfo(hardwareInfo);
        }
    }


    private void parseCFG(String response) {

        boolean is_support_BLE = false;
        int tmpNum = 0;
        String[] confFields = response.split("\\r");

        if (confFields.length >= 13) {

            // Spec ID and hardware revision are read only when field 12 has text past its prefix.
            // With exactly 13 fields, field 13 is out of range and the revision falls back to 0.
            if (confFields[12].length() > 12) {
                try {
                    is_support_BLE = (
                            HelperClass.isBitSet(0 | Long.valueOf(confFields[12].substring(12)) & 0xFFFFFFFF, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    is_support_BLE = false;

                }
                //parse Spec Id
                try {
                    tmpNum = Integer.valueOf(confFields[11].substring(12));
                    dataProvider.setSpecFwID(tmpNum);
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    e.printStackTrace();
                    dataProvider.setSpecFwID(1);
                }
                //parse Hardware revision
                try {
                    tmpNum = Integer.valueOf(confFields[13].substring(12));
                    dataProvider.setHardwareRevision(tmpNum);
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    e.printStackTrace();
                    dataProvider.setHardwareRevision(0);
                }
            }

            // The second and third dot parts are stored as numbers, so "1.25.14" gives 25 and 14.
            // Exceptions from this step are not caught and leave format.
            String fw = confFields[0].substring(12);
            System.out.println("FW    String        :" + fw);
            String[] tmp = fw.split("\\.");
            System.out.println("fw1  = |" + tmp[1] + "|");
            System.out.println("fw2  = |" + tmp[2] + "|");
            System.out.println("fw22  = |" + Integer.valueOf(tmp[2]) + "|");
            dataProvider.setFwVersion(Integer.valueOf(tmp[1]), Integer.valueOf(tmp[2]));

            System.out.println(dataProvider.isFWBiggerThanVer1808());
        }
        // Reached even with too few fields, so a short response records BLE as unsupported.
        dataProvider.setBLECompatibility(is_support_BLE);


    }
}
