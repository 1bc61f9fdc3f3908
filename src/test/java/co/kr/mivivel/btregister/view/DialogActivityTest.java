/*
 * Checks DialogActivity and CustomDialog: which dialog a code builds, what its buttons show and
 * do, how the setters treat empty input, and which Bluetooth request the activity starts from its
 * intent. The field builds the activity with the code for the server turn-on dialog, so each test
 * begins from a created and resumed activity.
 */
package co.kr.mivivel.btregister.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own activity, and setup runs
	 * create, start and resume.
	 */
	private final DialogActivity activity = Robolectric.buildActivity(DialogActivity.class,
			new Intent().putExtra(DialogActivity.EXTRA_KEY_DIALOG_NO, DialogActivity.DIALOG_BT_TURN_ON_SERVER)).setup().get();

	@Test
	public void noticeDialogShowsItsTextAndItsConfirmFinishesTheActivity() {
		// Code 1 gives the notice dialog, while code 2 gives null.
		CustomDialog dialog = activity.createDialog(1);
		dialog.show();
		assertEquals("Notice", dialog.getTitle());
		assertEquals("Notice", dialog.getMessage());
		assertEquals("Confirm", dialog.getBtnConfirm().getText());
		assertEquals(View.VISIBLE, dialog.getBtnConfirm().getVisibility());
		assertEquals(View.GONE, dialog.getBtnCancel().getVisibility());

		// Confirm dismisses the dialog and finishes the host activity.
		dialog.getBtnConfirm().performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertNull(activity.createDialog(2));
	}

	@Test
	public void withoutADialogCodeTheActivityFinishesAndShowsNothing() {
		// Without the extra, the activity has nothing to show and finishes during setup.
		assertTrue(Robolectric.buildActivity(DialogActivity.class).setup().get().isFinishing());
	}

	@Test
	public void dialogKeepsTheOldTextForEmptyInputAndAListenerShowsAHiddenButton() {
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle("Meter");
		// An empty title or a null message leaves the previous text in place.
		dialog.setTitle("");
		dialog.setMessage("Pairing");
		dialog.setMessage(null);
		assertEquals("Meter", dialog.getTitle());
		assertEquals("Pairing", dialog.getMessage());

		// A null listener keeps the cancel button hidden, and a real listener makes it visible.
		dialog.setNegativeButton(null);
		assertEquals(View.GONE, dialog.getBtnCancel().getVisibility());
		dialog.setNegativeButton(view -> dialog.dismiss());
		assertEquals(View.VISIBLE, dialog.getBtnCancel().getVisibility());
	}

	@Test
	public void dialogTwoAsksToBeDiscoverableWithNoTimeLimitAndFinishesOnTheResult() {
		// On start the activity asks for discoverability with duration 0, which requests no time
		// limit, and the result finishes the activity.
		ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, ask.intent.getAction());
		assertEquals(0, ask.intent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, -1));
		shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}
}
