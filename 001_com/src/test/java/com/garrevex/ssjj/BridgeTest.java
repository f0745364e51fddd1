/*
 * Robolectric tests that build AuthorizeActivity through setup, clear the recorded Unity messages,
 * then check the clipboard helpers, the edit box's Unity messages, the audio recorder and
 * microphone check, and KMP byte search. The assertions read UnityPlayer.messages by index, so
 * sends are checked in the order they happened.
 */
package com.garrevex.ssjj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garrevex.ssjj.tool.Cocos2dxEditBoxDialog;
import com.unity3d.player.UnityPlayer;
import com.utils.KMPMatch;
import com.utils.PermissionUtil;

import java.io.File;
import java.lang.reflect.Field;

import misc.AudioRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    AuthorizeActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so all of onCreate's work runs before each test.
        activity = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        // The list is cleared after setup, so messages sent while the activity started do not
        // shift the indexes the tests assert on.
        UnityPlayer.messages.clear();
    }

    @Test
    public void clipboardKeepsTheCopiedText() {
        // text the user copied in another app pastes before the game copies anything
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("other", "别处"));
        AndroidFunction function = new AndroidFunction();
        function.Initialize(activity);
        assertEquals("别处", function.getFromClipboard());
        function.copyToClipboard("复制 me");
        // The main looper is drained before the read, so any work the copy queued on the main
        // thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("复制 me", function.getFromClipboard());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void editBoxSendsTypingCommitAndOutsideTouch() {
        Cocos2dxEditBoxDialog dialog = new Cocos2dxEditBoxDialog(activity, "", "", 2, 1, 1, 4, 300, 200, 20, 300, 60);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = findEdit(dialog.getWindow().getDecorView());
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType() & InputType.TYPE_MASK_CLASS);
        edit.setText("123456");
        // Six digits are typed, yet the test expects only 1234, both here and in the commit
        // message.
        assertEquals("Main Camera.message(1234)", UnityPlayer.messages.get(0));
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Main Camera.CommitInput(1234)", UnityPlayer.messages.get(1));
        assertFalse(dialog.isShowing());

        Cocos2dxEditBoxDialog second = new Cocos2dxEditBoxDialog(activity, "", "", 0, 0, 0, 0, 300, 200, 20, 300, 60);
        second.show();
        // A down touch at (12, 34) is expected to reach Unity as the x and y values joined by "_",
        // and to close the dialog.
        second.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        assertEquals("Main Camera.OnInputClick(12_34)", UnityPlayer.messages.get(2));
        assertFalse(second.isShowing());
    }

    @Test
    public void recorderWritesItsFileAndMicrophoneCheckKeepsItsAnswer() throws Exception {
        AudioRecorder.start();
        assertTrue(new File(activity.getFilesDir(), "AudioRecord.3gp").exists());
        assertEquals(0.0, AudioRecorder.getAmplitudeEMA(), 0.0);
        AudioRecorder.stop();
        assertEquals(0.0, AudioRecorder.getAmplitude(), 0.0);

        assertEquals(0, PermissionUtil.CheckRecordAudio());
        // a microphone that can't record: its output file can't be made
        File files = activity.getFilesDir();
        // Replacing the files directory with a plain file at the same path makes any file inside
        // it impossible to create.
        for (File f : files.listFiles()) {
            f.delete();
        }
        files.delete();
        files.createNewFile();
        // This still returns 0 with the directory blocked, and returns 1 only after
        // sHadCheckPermission is reset below, so the first answer is kept.
        assertEquals(0, PermissionUtil.CheckRecordAudio());
        AudioRecorder.start();
        files.delete();
        // a start that failed is not kept: the next one records
        AudioRecorder.start();
        File recording = new File(activity.getFilesDir(), "AudioRecord.3gp");
        assertTrue(recording.exists());
        AudioRecorder.stop();
        recording.delete();
        files.delete();
        files.createNewFile();
        // sHadCheckPermission is private, so reflection clears it to force a fresh check against
        // the blocked directory.
        Field checked = PermissionUtil.class.getDeclaredField("sHadCheckPermission");
        checked.setAccessible(true);
        checked.set(null, false);
        assertEquals(1, PermissionUtil.CheckRecordAudio());
    }

    @Test
    public void kmpFindsTheFirstMatch() {
        // Worked cases: "abc" is found at 2 even though it occurs again at 5. In "abaabab", the
        // try at 0 fails at text index 3 and the match is found at 3. A text with no match, or an
        // empty text, gives -1.
        assertEquals(2, KMPMatch.indexOf("xxabcabc".getBytes(), "abc".getBytes()));
        assertEquals(3, KMPMatch.indexOf("abaabab".getBytes(), "abab".getBytes()));
        assertEquals(-1, KMPMatch.indexOf("ababa".getBytes(), "abb".getBytes()));
        assertEquals(-1, KMPMatch.indexOf(new byte[0], "a".getBytes()));
    }
}
