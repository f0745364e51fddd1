/*
 * Reads fixed-size reports from a gamepad input stream on its own thread and turns them into
 * sixteen button states and eight axis values. Each round is published both as a broadcast and as
 * a comma-separated text packet. run loops until stop() or repeated read failures clear a flag.
 * After more than ten failures it announces the disconnect, removes the device from
 * BluetoothInstance and closes the stream. The button and axis arrays are reused across reads, so
 * each value persists until a later report changes it.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.xj.gamesir.sdk.GamesirIndex;
import com.xj.gamesir.sdk.GamesirUnityInput;

import java.io.IOException;
import java.io.InputStream;

public final class GamepadStreamReader implements Runnable {
	public int hatDirection;
	/**
	 * Slots 0-5 are filled from report bytes 2-7, and slots 6-7 hold the hat's x and y.
	 */
	float[] axisValues = new float[8];
	/**
	 * Slots 0-9 and 14-15 mirror bits of report bytes 8 and 9. Slots 10-13 mirror the hat
	 * directions. Each slot holds 0 or 1.
	 */
	int[] buttonBits = new int[16];
	/**
	 * The last text packet: 16 button values, then 8 axis values, each followed by a comma.
	 */
	private String lastPacket = "";
	private StringBuilder packetBuilder  = new StringBuilder();
	/**
	 * Cleared by stop(), whereas keepReading is cleared after failures. The loop needs both flags
	 * to be true.
	 */
	private boolean running = false;
	public boolean keepReading = true;
	boolean active = true;
	private BluetoothDevice device;
	private InputStream stream;
	private Context context;
	private Intent broadcastIntent;

	public GamepadStreamReader(BluetoothDevice device, InputStream stream, Context context) {
		this.device = device;
		this.stream = stream;
		this.context = context;
		this.broadcastIntent = new Intent();
		this.broadcastIntent.setAction("KEY_CODE_FROM_SERVICE_SDK");
	}

	// Maps a raw 0..255 axis byte to -1..1 with saturation at the ends and a dead zone around the centre
	private static float transformAxisValue(int val) {
		// Worked values: raw 0 gives -1, 128 gives 0, and 255 gives about 0.992, which the clamp
		// turns into 1. Raw 130 gives 0.0156, which falls inside the dead zone, so it becomes 0.
		float cval = (val - 128.0F) / 128.0F;

		if (cval < -0.98) {
			cval = -1.0F;
		}

		if (cval > 0.98) {
			cval = 1.0F;
		}

		if (cval > -0.02D && cval < 0.02D) {
			cval = 0.0F;
		}

		return cval;
	}

	public final void stop() {
		this.running = false;
	}

	@Override
	public final void run() {
		// Reports the running state as true before the loop starts.
		BluetoothStatusReporter.setRunning(Boolean.valueOf(true));
		this.running = true;
		byte[] buffer = new byte[128];
		int[] unsignedBytes = new int[32];
		// The stream's hash code is captured once. It keys the text packets and the removal on
		// disconnect.
		int index = this.stream.hashCode();
		int fails = 0;
		
		while (this.keepReading && this.running) {
			try {
				// Reads up to 12 bytes into the start of the buffer. Only the first count bytes
				// are converted, so slots past count keep their earlier values.
				int count = this.stream.read(buffer, 0, 12);
				for (int i = 0; i < count; i++) {
					// Java bytes are signed, so adding 256 maps, for example, -60 to 196.
					unsignedBytes[i] = ((int) buffer[i] >= 0 ? (int) buffer[i] : (int) buffer[i] + 256);
				}
				
				// Only a report with 196 in byte 1 changes state. Any other report still
				// republishes the previous values below.
				switch (unsignedBytes[1]) {
					// Input report: sticks, triggers, button bitmasks and the d-pad
					case 196:	
						this.axisValues[0] = transformAxisValue(unsignedBytes[2]);
						this.axisValues[1] = transformAxisValue(unsignedBytes[3]);
						this.axisValues[2] = transformAxisValue(unsignedBytes[4]);
						this.axisValues[3] = transformAxisValue(unsignedBytes[5]);
						// Bytes 6 and 7 use the same transform, but then any value under 0.002
						// becomes 0, so these slots only range from 0 to 1. For example, raw 64
						// gives -0.5, which becomes 0.
						float val = transformAxisValue(unsignedBytes[6]);
						if (val > 0.98) {
							val = 1.0F;
						}
						if (val < 0.002) {
							val = 0.0F;
						}
						this.axisValues[4] = val;
						val = transformAxisValue(unsignedBytes[7]);
						if (val > 0.98) {
							val = 1.0F;
						}
						if (val < 0.002) {
							val = 0.0F;
						}
						this.axisValues[5] = val;

						// Each bit sets its slot to 1 or 0, and the inner checks only skip
						// rewriting an unchanged value. Byte 8 bits 0x04 and 0x20 and byte 9 bits
						// 0x10 and 0x80 are not read.
						if ((unsignedBytes[8] & 0x01) == 1) {
							if (this.buttonBits[0] != 1) {
								this.buttonBits[0] = 1;
							}
						} else if (this.buttonBits[0] != 0) {
							this.buttonBits[0] = 0;
						}

						if ((unsignedBytes[8] & 0x02) == 2) {
							if (this.buttonBits[1] != 1) {
								this.buttonBits[1] = 1;
							}
						} else if (this.buttonBits[1] != 0) {
							this.buttonBits[1] = 0;
						}

						if ((unsignedBytes[8] & 0x08) == 8) {
							if (this.buttonBits[2] != 1) {
								this.buttonBits[2] = 1;
							}
						} else if (this.buttonBits[2] != 0) {
							this.buttonBits[2] = 0;
						}

						if ((unsignedBytes[8] & 0x10) == 16) {
							if (this.buttonBits[3] != 1) {
								this.buttonBits[3] = 1;
							}
						} else if (this.buttonBits[3] != 0) {
							this.buttonBits[3] = 0;
						}

						if ((unsignedBytes[8] & 0x40) == 64) {
							if (this.buttonBits[4] != 1) {
								this.buttonBits[4] = 1;
							}
						} else if (this.buttonBits[4] != 0) {
							this.buttonBits[4] = 0;
						}

						if ((unsignedBytes[8] & 0x80) == 128) {
							if (this.buttonBits[5] != 1) {
								this.buttonBits[5] = 1;
							}
						} else if (this.buttonBits[5] != 0) {
							this.buttonBits[5] = 0;
						}

						if ((unsignedBytes[9] & 0x01) == 1) {
							if (this.buttonBits[6] != 1) {
								this.buttonBits[6] = 1;
							}
						} else if (this.buttonBits[6] != 0) {
							this.buttonBits[6] = 0;
						}

						if ((unsignedBytes[9] & 0x02) == 2) {
							if (this.buttonBits[7] != 1) {
								this.buttonBits[7] = 1;
							}
						} else if (this.buttonBits[7] != 0) {
							this.buttonBits[7] = 0;
						}

						if ((unsignedBytes[9] & 0x04) == 4) {
							if (this.buttonBits[8] != 1) {
								this.buttonBits[8] = 1;
							}
						} else if (this.buttonBits[8] != 0) {
							this.buttonBits[8] = 0;
						}

						if ((unsignedBytes[9] & 0x08) == 8) {
							if (this.buttonBits[9] != 1) {
								this.buttonBits[9] = 1;
							}
						} else if (this.buttonBits[9] != 0) {
							this.buttonBits[9] = 0;
						}

						if ((unsignedBytes[9] & 0x20) == 32) {
							if (this.buttonBits[14] != 1) {
								this.buttonBits[14] = 1;
							}
						} else if (this.buttonBits[14] != 0) {
							this.buttonBits[14] = 0;
						}

						if ((unsignedBytes[9] & 0x40) == 64) {
							if (this.buttonBits[15] != 1) {
								this.buttonBits[15] = 1;
							}
						} else if (this.buttonBits[15] != 0) {
							this.buttonBits[15] = 0;
						}

						// Hat value to a direction bitmask (1 up, 2 down, 4 left, 8 right) and x/y axes
						switch (unsignedBytes[10] & 0x0f) {
							// Hat values 1-8 step clockwise from up through eight directions,
							// while 0 and 9-15 mean centred. For example, 2 gives 9, which is up
							// plus right, with x 1 and y -1.
							case 1:
								this.hatDirection = 1;
								this.axisValues[6] = 0.0f;
								this.axisValues[7] = -1.0f;
								break;
							case 2:
								this.hatDirection = 9;
								this.axisValues[6] = 1.0f;
								this.axisValues[7] = -1.0f;
								break;
							case 3:
								this.hatDirection = 8;
								this.axisValues[6] = 1.0f;
								this.axisValues[7] = 0.0f;
								break;
							case 4:
								this.hatDirection = 10;
								this.axisValues[6] = 1.0f;
								this.axisValues[7] = 1.0f;
								break;
							case 5:
								this.hatDirection = 2;
								this.axisValues[6] = 0.0f;
								this.axisValues[7] = 1.0f;
								break;
							case 6:
								this.hatDirection = 6;
								this.axisValues[6] = -1.0f;
								this.axisValues[7] = 1.0f;
								break;
							case 7:
								this.hatDirection = 4;
								this.axisValues[6] = -1.0f;
								this.axisValues[7] = 0.0f;
								break;
							case 8:
								this.hatDirection = 5;
								this.axisValues[6] = -1.0f;
								this.axisValues[7] = -1.0f;
								break;
							default:
								this.hatDirection = 0;
								this.axisValues[6] = 0.0f;
								this.axisValues[7] = 0.0f;
						}
						
						// Each direction bit becomes its own slot: up 10, down 11, left 12, right
						// 13. A diagonal therefore sets two slots.
						if ((this.hatDirection & 0x01) == 1) {
							if (this.buttonBits[10] != 1) {
								this.buttonBits[10] = 1;
							}
						} else if (this.buttonBits[10] != 0) {
							this.buttonBits[10] = 0;
						}

						if ((this.hatDirection & 0x02) == 2) {
							if (this.buttonBits[11] != 1) {
								this.buttonBits[11] = 1;
							}
						} else if (this.buttonBits[11] != 0) {
							this.buttonBits[11] = 0;
						}

						if ((this.hatDirection & 0x04) == 4) {
							if (this.buttonBits[12] != 1) {
								this.buttonBits[12] = 1;
							}
						} else if (this.buttonBits[12] != 0) {
							this.buttonBits[12] = 0;
						}

						if ((this.hatDirection & 0x08) == 8) {
							if (this.buttonBits[13] != 1) {
								this.buttonBits[13] = 1;
							}
						} else if (this.buttonBits[13] != 0) {
							this.buttonBits[13] = 0;
						}
					
				}

				// Packet text looks like sixteen 0s followed by floats such as 0.0 and -1.0, each
				// with a trailing comma.
				for (int elem = 0; elem < this.buttonBits.length; elem++) {
					this.packetBuilder.append(this.buttonBits[elem]);
					this.packetBuilder.append(",");
				}

				for (int elem = 0; elem < this.axisValues.length; elem++) {
					this.packetBuilder.append(this.axisValues[elem]);
					this.packetBuilder.append(",");
				}

				this.lastPacket = this.packetBuilder.toString();
				// Emptied so that the next round starts a fresh packet.
				this.packetBuilder.delete(0, this.packetBuilder.length());
				// KEY_INDEX carries the stream hash code, KEY_CODE the button slots and KEY_3D the
				// axis slots.
				this.broadcastIntent.putExtra("KEY_INDEX", this.stream.hashCode());
				this.broadcastIntent.putExtra("KEY_CODE", this.buttonBits);
				this.broadcastIntent.putExtra("KEY_3D", this.axisValues);
				this.context.sendBroadcast(this.broadcastIntent);
				// The captured index goes through getGamapadIndex before being passed along with
				// the text packet.
				GamesirUnityInput.messgae(GamesirIndex.getGamapadIndex(index), this.lastPacket);
			} catch (Exception ex) {
				// The count is never reset after a successful read, so the eleventh exception in
				// total ends reading.
				fails++;
				if (fails > 10) {
					this.keepReading = false;
					Intent intent = new Intent();
					intent.setAction("ACTION_SPP_DISCONNECTED");
					intent.putExtra(BluetoothDevice.EXTRA_DEVICE, this.device);
					this.context.sendBroadcast(intent);
					// Removal uses the same captured hash-code index as the packets.
					BluetoothInstance.getInstance().removeDeviceFromConnectedDevice(device.getAddress(), index);
					try {
						this.stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
