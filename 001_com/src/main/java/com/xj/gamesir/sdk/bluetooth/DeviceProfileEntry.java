/*
 * Mutable record filled field by field while one device block is parsed, then queried for its
 * name, vendor and product ids, the HCI mark and the handler numbers. Many fields have a setter
 * but no getter. The three handler indexes start at -1 so that a missing handler can be told apart
 * from handler number 0.
 */
package com.xj.gamesir.sdk.bluetooth;

/**
 * One device block of /proc/bus/input/devices.
 */
final class DeviceProfileEntry {
	private int bus;
	private int vendor;
	private int product;
	private int version;
	/**
	 * name starts as "" rather than null, so getName can be matched without a null check unless
	 * setName is given null.
	 */
	private String name = "";
	private String phys;
	private int sysfsIndex;
	private String connectionType;
	/**
	 * hci can only become true, through markHci; nothing here clears it.
	 */
	private boolean hci = false;
	private String uniq;
	private int joystickIndex = -1;
	private int mouseIndex = -1;
	/** Number of the eventN handler, unique on the system; -1 when there is none. */
	private int deviceIndex = -1;
	private String eventHandler;
	private int prop;
	private String ev;
	private String[] keyBits;
	private int rel;
	private String[] abs;
	private int msc;
	private int led;
	private int sameNameIndex;

	void setBus(int bus) { this.bus = bus; }
	void setVendor(int vendor) { this.vendor = vendor; }
	void setProduct(int product) { this.product = product; }
	void setVersion(int version) { this.version = version; }
	void setName(String name) { this.name = name; }
	void setPhys(String phys) { this.phys = phys; }
	void setSysfsIndex(int sysfsIndex) { this.sysfsIndex = sysfsIndex; }
	void setConnectionType(String connectionType) { this.connectionType = connectionType; }
	void markHci() { this.hci = true; }
	void setUniq(String uniq) { this.uniq = uniq; }
	void setProp(int prop) { this.prop = prop; }
	void setEv(String ev) { this.ev = ev; }
	void setKeyBits(String[] keyBits) { this.keyBits = keyBits; }
	void setRel(int rel) { this.rel = rel; }
	void setAbs(String[] abs) { this.abs = abs; }
	void setMsc(int msc) { this.msc = msc; }
	void setLed(int led) { this.led = led; }
	void setSameNameIndex(int sameNameIndex) { this.sameNameIndex = sameNameIndex; }

	/** Handlers such as "sysrq kbd event2 js0 mouse1": jsN, mouseN and eventN are kept. */
	void setHandlers(String[] handlers) {
		// matches must cover the whole token, so "js0" counts while "js" and "js0x" do not. The
		// digits after the prefix are parsed. For "sysrq kbd event2 js0 mouse1" this gives
		// joystickIndex 0, mouseIndex 1, eventHandler "event2" and deviceIndex 2, and skips sysrq
		// and kbd.
		for (String handler : handlers) {
			if (handler.matches("js\\d+")) {
				// Digits too large for an int make parseInt throw NumberFormatException.
				joystickIndex = Integer.parseInt(handler.substring(2));
			} else if (handler.matches("mouse\\d+")) {
				mouseIndex = Integer.parseInt(handler.substring(5));
			} else if (handler.matches("event\\d+")) {
				// If the list holds several eventN tokens, the last one sets both eventHandler and
				// deviceIndex.
				eventHandler = handler;
				deviceIndex = Integer.parseInt(handler.substring(5));
			}
		}
	}

	String getName() { return name; }
	int getVendorId() { return vendor; }
	int getProductId() { return product; }
	boolean isHci() { return hci; }
	int getJoystickIndex() { return joystickIndex; }
	int getMouseIndex() { return mouseIndex; }
	int getDeviceIndex() { return deviceIndex; }
	String getEventHandler() { return eventHandler; }
}
