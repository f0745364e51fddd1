/*
 * Runs `cat /proc/bus/input/devices` once, in the constructor, and parses the text line by line
 * into DeviceProfileEntry objects. Each block of key=value lines fills one entry. A line shorter
 * than two characters closes the entry, which is then numbered among stored entries of the same
 * name and kept in devices under its device index. getGamepadList reads only that map, so it
 * reflects the devices present when the scanner was built.
 */
package com.xj.gamesir.sdk.bluetooth;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class InputDeviceScanner {
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
  public static String DEVICE_CODE = "204046330839890";
  public static String DEFAULT_INDEX = "0";
  public static String LABEL_ENCODED = "%E7%94%B5%E8%AF%9D";
  public static String LABEL_RAW = "\u7535\u8bdd";
  private String rawDump;
  /**
   * Keyed by each entry's device index, so a later block reporting the same index replaces the
   * earlier one; filled only while the constructor runs.
   */
  private HashMap devices;
  
  public InputDeviceScanner() {
    super();
    this.rawDump = "";
    this.devices = new HashMap();
    // The field is first set to an empty string so it is never null, then replaced by the text
    // read, which is empty if the command could not be started.
    this.rawDump = this.readInputDevices();
  }
  
  /**
   * Reads /proc/bus/input/devices, builds one entry per blank-line separated block
   * and returns the raw text.
   */
  private String readInputDevices() {
    StringBuffer strBuf;
    InputStreamReader reader = null;
    BufferedReader bufferedReader = null;
    java.lang.Process process = null;
    try {
      process = Runtime.getRuntime().exec("cat /proc/bus/input/devices");
      reader = new InputStreamReader(process.getInputStream(), "utf8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // If the process or reader setup failed, there is nothing to read: the dump is empty.
    if (reader == null) {
      return "";
    }
    bufferedReader = new BufferedReader(reader);
    // One entry collects fields across lines until a closing short line; since entries are stored
    // only at such a line, a final block with no line after it is never stored.
    DeviceProfileEntry entry = new DeviceProfileEntry();
    strBuf = new StringBuffer("");
    String readLine = "";
    try {
      while (true) {
        readLine = bufferedReader.readLine();
        if (readLine == null) {
          break;
        }
        strBuf.append(readLine);
        strBuf.append("\n");
        if (readLine.length() >= 2) {
          // The first matching substring in this chain wins. For example, "I: Bus=0005 Vendor=1a2b
          // Product=0c3d Version=0114" splits after ": " into four tokens parsed as hex: bus 5,
          // vendor 0x1a2b, product 0xc3d and version 0x114. This branch has no catch, so a
          // malformed value throws out of the constructor after the finally block destroys the
          // process.
          if (readLine.indexOf("Bus=") != -1) {
            String[] props = readLine.split(": ")[1].split(" ");
            if (props.length > 0) {
              entry.setBus(Integer.valueOf(props[0].split("=")[1], 16));
            }
            if (props.length > 1) {
              entry.setVendor(Integer.valueOf(props[1].split("=")[1], 16));
            }
            if (props.length > 2) {
              entry.setProduct(Integer.valueOf(props[2].split("=")[1], 16));
            }
            if (props.length > 3) {
              entry.setVersion(Integer.valueOf(props[3].split("=")[1], 16));
            }
          } else if (readLine.indexOf("Name=") != -1) {
              try {
                // The name is the text between the first two double quotes; with no quote the
                // index fails and the name is left unchanged.
                entry.setName(readLine.split("\"")[1]);
              } catch (Exception ex) {
              }
          } else if (readLine.indexOf("Phys=") != -1) {
                try {
                  // split("=")[1] keeps only the text between the first and second '=', so a value
                  // containing '=' is cut short.
                  entry.setPhys(readLine.split("=")[1]);
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("Sysfs=") != -1) {
                try {
                  		// The index is the number after the last "/input" plus one, so
                  		// ".../input/input12" gives 13. If that number does not parse, the
                  		// connection-type and hci checks below are skipped too; "usb" is tested
                  		// before "bluetooth".
                  		entry.setSysfsIndex(Integer.valueOf(readLine.substring(readLine.lastIndexOf("/input") + 6)).intValue() + 1);
                  		if (readLine.indexOf("usb") != -1) {
                  			entry.setConnectionType("USB");
                  		}
                  		else if (readLine.indexOf("bluetooth") != -1) {
                  			entry.setConnectionType("BlueTooth");
                  		}
                  		
                  		if (readLine.toLowerCase().indexOf("hci") != -1) {
                  			entry.markHci();
                  		}
                  			
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("Uniq=") != -1) {
                try {
                  entry.setUniq(readLine.split("=")[1]);
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("Handlers=") != -1) {
                try {
                  entry.setHandlers(readLine.split("=")[1].split(" "));
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("PROP=") != -1) {
                try {
                  // PROP, REL, MSC and LED are parsed as hexadecimal integers; EV, KEY and ABS are
                  // kept as text.
                  entry.setProp(Integer.valueOf(readLine.split("=")[1], 16));
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("EV=") != -1) {
                try {
                  entry.setEv(readLine.split("=")[1]);
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("KEY=") != -1) {
                try {
                  entry.setKeyBits(readLine.split("=")[1].split(" "));
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("REL=") != -1) {
                try {
                  entry.setRel(Integer.valueOf(readLine.split("=")[1], 16));
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("ABS=") != -1) {
                try {
                  entry.setAbs(readLine.split("=")[1].split(" "));
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("MSC=") != -1) {
                try {
                  entry.setMsc(Integer.valueOf(readLine.split("=")[1], 16));
                } catch (Exception ex) {
                }
          } else if (readLine.indexOf("LED=") != -1) {
                try {
                  entry.setLed(Integer.valueOf(readLine.split("=")[1], 16));
                } catch (Exception ex) {
                }
          }
        } else {
          // A block with exactly this name that has a mouse index is discarded without being
          // stored or counted for same-name numbering.
          if (entry.getName().equals("Usb Joystick Usb Joystick") && entry.getMouseIndex() != -1) {
			entry = new DeviceProfileEntry();
			continue;
		  }
        	
          // Number this entry among the devices already seen with the same name
          Iterator i = devices.keySet().iterator();
          // Counting starts at 1 and covers only stored entries: with two stored entries of the
          // same name, this one gets 3.
          int count = 1;
          while (i.hasNext()) {
            Object key = i.next();
            if (((DeviceProfileEntry)devices.get(key)).getName().equals(entry.getName())) {
              count++;
            }
          }
          entry.setSameNameIndex(count);
          // Entries without a device index (-1) are dropped, but the next line still starts a
          // fresh entry.
          if (entry.getDeviceIndex() != -1) {
            devices.put(entry.getDeviceIndex(), entry);
          }
          entry = new DeviceProfileEntry();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // also closes the process's streams, and with them the reader
      process.destroy();
    }
    // Returns all text read before end of stream, or before an IOException stopped the loop.
    return strBuf.toString();
  }
  
  /**
   * Builds a new list on each call from entries that have an event handler and either a joystick
   * index or the HCI mark. The order follows HashMap iteration and is unspecified.
   */
  public final List getGamepadList() {
    Iterator dev;
    dev = devices.keySet().iterator();
    List gamepadList = new ArrayList();
    while (dev.hasNext()) {
      Object key = dev.next();
      if (((DeviceProfileEntry)devices.get(key)).getJoystickIndex() != -1 && ((DeviceProfileEntry)devices.get(key)).getEventHandler() != null) {
        gamepadList.add(((DeviceProfileEntry)devices.get(key)));
      } else if(((DeviceProfileEntry)devices.get(key)).isHci() && ((DeviceProfileEntry)devices.get(key)).getEventHandler() != null) {
    	  gamepadList.add((DeviceProfileEntry)devices.get(key));
      }
    }
    return gamepadList;
  }
}
