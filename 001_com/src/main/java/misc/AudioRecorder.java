/*
 * Records microphone audio to a file and gives a smoothed loudness level, all through static state
 * shared by every caller. start builds a MediaRecorder only when none exists, so calling start
 * again while recording does nothing. stop releases the recorder and resets the smoothed value.
 * While recording, getAmplitudeEMA can be polled for a level that follows getAmplitude with
 * exponential smoothing.
 */
package misc;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

import tools.PhoneTools;

public class AudioRecorder{
	private static MediaRecorder recorder = null;
	
	public static void start(){
		Log.e("AudioRecorder", "AudioRecorder.start");

		if(recorder == null)
		{
			try
			{
				recorder = new MediaRecorder();

				Log.e("AudioRecorder", "recorder = new MediaRecorder()");
				
				// MediaRecorder needs the source, then the output format, then the encoder, and
				// prepare before start; another order throws, which lands in the catch below.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				Log.e("AudioRecorder", "recorder.setAudioSource(MediaRecorder.AudioSource.MIC)");
				
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				Log.e("AudioRecorder", "recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)");
				
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				Log.e("AudioRecorder", "recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)");
				
				// Every session writes to this same path in the app files directory.
				String outputPath = PhoneTools.getFilesDir()+"/AudioRecord.3gp";
				Log.e("AudioRecorder", "outputPath: "+outputPath);
				
				File outputFile = new File(outputPath);
				if(!outputFile.exists())
				{
					outputFile.createNewFile();
					Log.e("AudioRecorder", "outputFile.createNewFile()");
				}
				
				recorder.setOutputFile(outputPath);
				Log.e("AudioRecorder", "recorder.setOutputFile(outputPath)");
				
				recorder.prepare();
				Log.e("AudioRecorder", "recorder.prepare()");
				
				recorder.start();
				Log.e("AudioRecorder", "recorder.start()");
				
				mEMA=0.0f;
				Log.e("AudioRecorder", "mEMA = 0.0");
			}
			catch(Exception e)
			{
				Log.e("AudioRecorder", e.toString());
				// a recorder that failed to start is let go, so the next start tries again
				if(recorder != null)
				{
					recorder.release();
					recorder = null;
				}
			}
		}
	}
	
	public static void stop(){
		Log.e("AudioRecorder", "AudioRecorder.stop");
		
		if(recorder != null)
		{
			// stop throws when nothing was recorded; the recorder is released all the same
			try
			{
				recorder.stop();
				Log.e("AudioRecorder", "recorder.stop()");
			}
			catch(RuntimeException e)
			{
				Log.e("AudioRecorder", e.toString());
			}
			
			recorder.release();
			Log.e("AudioRecorder", "recorder.release()");
			
			recorder = null;
			
			mEMA = 0.0;
		}
		
	}
	
	public static double getAmplitude() {
		if (recorder != null) {
		// getMaxAmplitude gives the peak since its previous call, here divided by 2700, e.g. 5400
		// gives 2.0; the result is 0 when not recording.
		return (1.0 * recorder.getMaxAmplitude() / 2700);
			} else
		return 0;
	}
	
	private static final double EMA_FILTER = 0.6;
	private static double mEMA=0.0;
	
	public static double getAmplitudeEMA() {
		double amp = getAmplitude();
		// Weights the new reading by 0.6 and the old average by 0.4, e.g. old 1.0 and new 2.0 give
		// 1.6.
		mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
		 return mEMA;
	}
}
