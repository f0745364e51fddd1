/*
 * Scans the input devices for the first joystick that has an X axis, stores its name in shared
 * FloatWindowManager state, and maps that name to a display name. A regex shortens names that
 * contain a given marker word. The name is then matched against a JSON list of known pads, first
 * by driver name and then by vendor and product id. On newer systems the ids come from the input
 * device, and otherwise from an InputDeviceScanner list. When no joystick qualifies, the
 * forced-connection flag is cleared and auto-show may be switched off.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.content.Context;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.xj.gamesir.floatwindow.FloatWindowManager;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public final class GamepadDetector {
	public static void detectGamepad(Context context) {
	    int[] deviceIds = InputDevice.getDeviceIds();
	    Integer index = 0;
	    boolean connected = false;
	    
	    // The scan stops at the first qualifying joystick, because every path through that branch
	    // returns, so later devices are never checked.
	    while (index < deviceIds.length) {
	        InputDevice device = InputDevice.getDevice(deviceIds[index]);
	        // Notes whether the name saved by an earlier scan is still present. This flag is only
	        // read after the loop, when no joystick qualified.
	        if (device.getName().equals(FloatWindowManager.deviceName)) {
	            connected = true;
	        }

	        // A device counts only if it reports the joystick source and an X-axis range. The
	        // named virtual joystick is excluded.
	        if (((device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK && (device.getMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK) != null)) && !"eventserver-Joystick".equals(device.getName())) {
	            FloatWindowManager.forceConnected = true;
	            String deviceName = device.getName();
	            if (deviceName.toLowerCase().contains("gamesir")) {
	                deviceName = deviceName.trim();
	                // The word check ignores case. The pattern takes the first run of whitespace
	                // followed by a word: for "abc def ghi" it finds " def", which is trimmed to
	                // "def".
	                if (deviceName.toLowerCase().contains("xiaoji")) {
	                    Matcher matcher = Pattern.compile("\\s+[^\\s]+").matcher(deviceName);
	                    if (matcher.find()) {
	                        deviceName = matcher.group(0).trim();
	                    } else {
	                        deviceName = deviceName.trim();
	                    }
	                } else {
	                    // This pattern takes the first word that is followed by whitespace: "abc
	                    // def" gives "abc". A one-word name has no match and is kept whole.
	                    Matcher matcher = Pattern.compile("[^\\s]+\\s+").matcher(deviceName);
	                    if (matcher.find()) {
	                        deviceName = matcher.group(0).trim();
	                    } else {
	                        deviceName = deviceName.trim();
	                    }
	                }
	            }

	            // The name is stored before the ids are looked up, so the JSON matching below
	            // compares against this shortened name.
	            FloatWindowManager.deviceName = deviceName;
	            int productId;
	            int vendorId;
	            // Above KitKat the ids come straight from the input device.
	            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
	                productId = device.getProductId();
	                vendorId = device.getVendorId();
	            } else {
	                // Older systems don't expose vid/pid, so they come from the scanned device list
	                lookup: {
	                    Iterator<DeviceProfileEntry> iterator = (new InputDeviceScanner()).getGamepadList().iterator();

	                    DeviceProfileEntry profile;
	                    do {
	                        if (!iterator.hasNext()) {
	                            // With no matching scanned entry both ids are 0, and the id match
	                            // below is skipped.
	                            vendorId = 0;
	                            productId = 0;
	                            break lookup;
	                        }

	                        profile = iterator.next();
	                    } while (!device.getName().trim().equals(profile.getName().trim()));

	                    productId = profile.getProductId();
	                    vendorId = profile.getVendorId();
	                }
	            }

	            (new StringBuilder("get pid = ")).append(Integer.toHexString(productId)).append("  vid = ").append(Integer.toHexString(vendorId));
	            
	            // Known gamepads by driver name or vid/pid, mapped to display names; the list can be overridden in preferences
	            String gamepadListJson = context.getSharedPreferences("gamesir_config", Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE).getString("gamesir_gamesirlist", "[{\"driveName\":\"Usb Joystick Usb Joystick\",\"keyName\":\"小鸡手柄-AK47\",\"vid\":\"2358\",\"pid\":\"00d3\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"ffff\",\"pid\":\"046d\"},{\"driveName\":\"xiaoji Gamesir-G2\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"033c\"},{\"driveName\":\"Gamesir-G2s\",\"keyName\":\"小鸡手柄G2\",\"vid\":\"05ac\",\"pid\":\"022c\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄蓝牙\",\"vid\":\"ffff\",\"pid\":\"046e\"},{\"driveName\":\"Gamesir-G2u\",\"keyName\":\"小鸡手柄(2.4G)\",\"vid\":\"05ac\",\"pid\":\"022d\"},{\"driveName\":\"Gamesir-G3f\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055a\"},{\"driveName\":\"Gamesir-G3w\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"055b\"},{\"driveName\":\"GameSir-G3\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"046f\"},{\"driveName\":\"GameSir-G3s\",\"keyName\":\"小鸡手柄G3\",\"vid\":\"05ac\",\"pid\":\"033d\"}]");
	            // Above Froyo the preferences are opened in multi-process mode. The stored value,
	            // or the built-in list when no value is stored, must be a JSON array of objects
	            // with driveName, keyName, vid and pid strings.
	            try {
	                JSONArray gamepads = new JSONArray(gamepadListJson);
	                int i = 0;
	                
	                while (i < gamepads.length()) {
	                    // Driver names are compared to the shortened name ignoring case. The first
	                    // hit replaces the name with its keyName and ends the method.
	                    if (FloatWindowManager.deviceName.equalsIgnoreCase(gamepads.getJSONObject(i).getString("driveName"))) {
	                        FloatWindowManager.deviceName = gamepads.getJSONObject(i).getString("keyName");
	                        return;
	                    } else {
	                        i++;
	                    }
	                }
	                
	                i = 0;
	                // unknown ids (both 0) would match nearly every entry by substring
	                while ((vendorId != 0 || productId != 0) && i < gamepads.length()) {
	                    // Ids match as substrings of the hex text, which has no leading zeros. For
	                    // example, product 0x22d gives "22d", which is found in "022d". The vid
	                    // must match in the same entry.
	                    if (gamepads.getJSONObject(i).getString("pid").indexOf(Integer.toHexString(productId)) != -1 && gamepads.getJSONObject(i).getString("vid").indexOf(Integer.toHexString(vendorId)) != -1) {
	                        FloatWindowManager.deviceName = gamepads.getJSONObject(i).getString("keyName");
	                        return;
	                    }
	                    i++;
	                }
	            } catch (JSONException e) {
	                // A malformed list or a missing key stops matching, and the shortened name
	                // stays in place.
	                e.printStackTrace();
	            }
	            // With no match the shortened name stays, and forceConnected remains true.
	            return;
	        } else {
	        	index = index + 1;
	        }
	    }

	    // This point is reached only when no joystick qualified. Auto-show is switched off if a
	    // HID connection was flagged but the earlier name is gone.
	    if (FloatWindowManager.hidConnected && !connected) {
	        FloatWindowManager.autoShow = false;
	    }
	    FloatWindowManager.forceConnected = false;
	}
}
