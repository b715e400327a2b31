package com.velnerel.wochu.ccb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivono.ocrlib.impl.OcrlibInterface;

/**
 * The app's side of the OCR library: it prepares the intents of the identity card and bank card
 * scanning screens and tidies their results, so that MainActivity finds every text field it
 * reads under the "com.brivono.ocrlib.*" keys.
 */
public class OcrlibInterfaceImpl implements OcrlibInterface {
    private static final String TAG = "OcrlibInterfaceImpl";

    private static final String PREFIX = "com.brivono.ocrlib.";
    /**
     * Extras put on the scanning intents.
     */
    public static final String EXTRA_SERVICE_URL = PREFIX + "serviceurl";
    public static final String EXTRA_APP_KEY = PREFIX + "appkey";
    public static final String EXTRA_CARD_SIDE = PREFIX + "side";
    public static final String EXTRA_QUALITY = PREFIX + "quality";

    /**
     * Text fields of an identity card result (the date is left out: a missing date is skipped by
     * the caller).
     */
    private static final String[] ID_CARD_KEYS = {"name", "sex", "nation", "address", "id", "authority", "validity"};
    /**
     * Text fields of a bank card result.
     */
    private static final String[] BANK_CARD_KEYS = {"number", "bankname", "bankidentificationnumber", "cardname", "cardtype"};

    private static OcrlibInterfaceImpl instance;

    private final Context context;
    private String serviceUrl = "";
    private String key = "";

    private OcrlibInterfaceImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized OcrlibInterfaceImpl getInstance(Context context) {
        if (instance == null) {
            instance = new OcrlibInterfaceImpl(context);
        }
        return instance;
    }

    /**
     * 设置识别服务地址和授权 key（null 记为空串）
     */
    @Override
    public void ocrService(String serviceUrl, String key) {
        this.serviceUrl = serviceUrl == null ? "" : serviceUrl;
        this.key = key == null ? "" : key;
    }

    /**
     * 准备身份证扫描 intent：cardSide 1 为正面，2 为反面；quality 为图片质量（1-100，超出时取边界值）
     */
    @Override
    public void startScanIDCardActivity(Intent intent, int cardSide, int quality) {
        if (intent == null) {
            return;
        }
        putService(intent);
        intent.putExtra(EXTRA_CARD_SIDE, cardSide == 1 ? 1 : 2);
        intent.putExtra(EXTRA_QUALITY, Math.max(1, Math.min(100, quality)));
    }

    /**
     * 准备银行卡扫描 intent
     */
    @Override
    public void startScanBankCardActivity(Intent intent) {
        if (intent == null) {
            return;
        }
        putService(intent);
    }

    /**
     * 身份证扫描结果：a result that has data gets an empty string for every missing text field.
     */
    @Override
    public void ScanIDCardActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            Log.i(TAG, "ID card scan ended with result " + resultCode);
        }
        fillMissing(data, ID_CARD_KEYS);
    }

    /**
     * 银行卡扫描结果：a result that has data gets an empty string for every missing text field.
     */
    @Override
    public void ScanBankCardActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            Log.i(TAG, "bank card scan ended with result " + resultCode);
        }
        fillMissing(data, BANK_CARD_KEYS);
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getKey() {
        return key;
    }

    public Context getContext() {
        return context;
    }

    private void putService(Intent intent) {
        intent.putExtra(EXTRA_SERVICE_URL, serviceUrl);
        intent.putExtra(EXTRA_APP_KEY, key);
    }

    private static void fillMissing(Intent data, String[] keys) {
        if (data == null) {
            return;
        }
        for (String name : keys) {
            if (data.getStringExtra(PREFIX + name) == null) {
                data.putExtra(PREFIX + name, "");
            }
        }
    }
}
