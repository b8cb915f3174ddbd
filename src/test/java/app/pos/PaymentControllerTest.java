package app.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import stubs.pos.CardReader;
import stubs.pos.PaymentHost;

@RunWith(RobolectricTestRunner.class)
public class PaymentControllerTest {
    static final String CARD = "4111111111111111";

    static class Result {
        String type, code, message, id, amount;
        boolean ok;
        JSONObject data;

        @Override
        public String toString() {
            return type + " " + ok + " " + code + " " + message + " " + id + " " + amount + " " + data;
        }
    }

    final List<Result> results = new ArrayList<>();
    PaymentController controller;
    Activity activity;
    FrameLayout frame;
    int orders;

    @Before
    public void setUp() {
        PaymentController.instance = null;
        PosApplication.instance = null;
        PaymentHost.get().addMerchant("shop", "secret", "Corner Shop");
        PaymentHost.get().addCard(CARD, "10000");
        pair("MPOS-01");
        activity = Robolectric.setupActivity(Activity.class);
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        controller = PaymentController.getInstance(activity);
        PaymentHelper helper = (type, ok, code, message, id, amount, data) -> {
            Result r = new Result();
            r.type = type; r.ok = ok; r.code = code; r.message = message; r.id = id; r.amount = amount; r.data = data;
            results.add(r);
        };
        controller.initialize("shop", "secret", helper);
        controller.setCallback(helper);
        controller.initializeSignatureView2(new WeakReference<>(frame), "", "");
    }

    void pair(String... names) {
        Set<BluetoothDevice> devices = new HashSet<>();
        for (int i = 0; i < names.length; i++) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:5" + i);
            shadowOf(device).setName(names[i]);
            devices.add(device);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(devices);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Result pay(String label, double amount, String extra) {
        CardReader.present(CARD);
        controller.setTransactionDetails(label, "P1", "9800000000", true, "buyer@example.com", "ref1", "bluetooth",
                "01-01-2020", extra);
        controller.processTransaction("order" + ++orders, "ship1", amount, 0.0, "ref", new AmountInfo("0356", "2"));
        idle();
        return results.get(results.size() - 1);
    }

    @Test
    public void sale() {
        Result r = pay("SALE", 2289.344389, "");
        System.out.println(results);
        assertEquals("1", r.type);
    }
}
