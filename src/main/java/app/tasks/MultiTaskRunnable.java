/*
 * Runs one deferred action, chosen by variant, on a stored target with an int param. The actions
 * are smooth scrolling a list, filling a seed buffer with gathered entropy, cancelling a
 * notification, updating a navigation item's indicator, scrolling a calendar, notifying camera
 * listeners of an orientation change, or sending an accessibility event for a virtual view.
 * Variants 2 to 5 reach private fields or methods through PrivateMembers, so they depend on those
 * member names existing on the named classes.
 */
package app.tasks;

import app.reflect.PrivateMembers;

import android.app.NotificationManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import app.accessibility.VirtualViewEventSender;
import app.drbg.SeedGenerator;
import app.entropy.SeedSourceHolder;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.bouncycastle.util.Properties;

public final class MultiTaskRunnable implements Runnable {
	/**
	 * Values 0 to 5 each have a case. Every other value, including the 6 set by the event sender
	 * constructor, runs the default branch.
	 */
	public final int variant;
	public final Object target;
	/**
	 * Its meaning varies by branch: scroll position, buffer length, notification id, method
	 * argument, orientation or virtual view id.
	 */
	public int param;
	
	public MultiTaskRunnable(Object target, int param, int variant) {
		this.variant = variant;
		this.target = target;
		this.param = param;
	}
	
	public MultiTaskRunnable(int param, MessageReactionLambda target) {
		this(target, param, 0); // Variant 0: MessageReactionLambda
	}

	public MultiTaskRunnable(VirtualViewEventSender target) {
		// Passes -1 as the virtual view id used by the default branch.
		this(target, -1, 6); // Variant 6: Virtual View Event Sender Dispatch
	}

	@Override
	public final void run() {
		Object target = this.target;
		switch (variant) {
			case 0: {
				((MessageReactionLambda) target).smoothScrollToPosition(param);
				break;
			}
			case 1: {
				SeedSourceHolder ss = (SeedSourceHolder) target;
				// The buffer length comes from param, not from seedLength. arraycopy throws if
				// param is shorter than the whole 8-byte chunks of seedLength.
				byte[] rv = new byte[param];

				String gatherPauseSecsStr = Properties.getPropertyValue("org.bouncycastle.drbg.gather_pause_secs");
				// The pause defaults to 5000 ms. A property value of "2" gives 2000 ms, and an
				// unparseable value keeps the default.
				long gatherPause = 5000;

				if (gatherPauseSecsStr != null) {
					try {
						gatherPause = Long.parseLong(gatherPauseSecsStr) * 1000;
					} catch (Exception ignored) {
					}
				}

				// Entropy is drawn in 8-byte chunks, with a pause before each one. A seedLength of
				// 20 gives two chunks, filling bytes 0 to 15.
				for (int i = 0; i < ss.seedLength / 8; i++) {
					try {
						Thread.sleep(gatherPause);
					} catch (InterruptedException e) {
						// Restores the interrupt flag. Gathering then continues with the next
						// chunk rather than stopping.
						Thread.currentThread().interrupt(); // Propagate the interruption
					}

					byte[] ent = SeedGenerator.getBaseRandom((SeedGenerator) ss.generator).generateSeed(8);
					System.arraycopy(ent, 0, rv, i * 8, ent.length);
				}

				// These are the bytes left after the whole chunks: 20 minus 16 leaves 4. They are
				// written at the end of rv, so they land in bytes 16 to 19 when param is 20.
				int remaining = ss.seedLength - ((ss.seedLength / 8) * 8);

				if (remaining != 0) {
					try {
						Thread.sleep(gatherPause);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt(); // Propagate the interruption
					}

					byte[] ent = SeedGenerator.getBaseRandom((SeedGenerator) ss.generator).generateSeed(remaining);
					System.arraycopy(ent, 0, rv, rv.length - ent.length, ent.length);
				}

				((AtomicReference) ss.entropy).set(rv);
				// The flag is set only after the buffer is stored, so a reader that sees true
				// finds the bytes already in place.
				SeedGenerator.getSeedAvailable((SeedGenerator) ss.generator).set(true);
				break;
			}
			case 2: {
				((NotificationManager) PrivateMembers.get(target, SystemForegroundService.class, "mNotificationManager")).cancel(param);
				break;
			}
			case 3: {
				// Invokes the private updateActiveIndicatorLayoutParams with param as its single
				// int argument.
				PrivateMembers.call(target, NavigationBarItemView.class, "updateActiveIndicatorLayoutParams", new Class<?>[] {int.class}, param);
				break;
			}
			case 4: {
				int i = param;
				// Smooth-scrolls the calendar's private RecyclerView to position param.
				MaterialCalendar target2 = ((MaterialCalendar) target);
				((RecyclerView) PrivateMembers.get(target2, MaterialCalendar.class, "recyclerView")).smoothScrollToPosition(i);
				break;
			}
			case 5: {
				// CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed
				// during the callbacks do not change this pass.
				for (CameraListener l: (CopyOnWriteArrayList<CameraListener>) PrivateMembers.get(((com.otaliastudios.cameraview.m_2) target).b, CameraView.class, "mListeners")) {
					l.onOrientationChanged(param);
				}
				break;
			}
			// Also reached by variant 6. Sends event type 4 for the virtual view whose id is
			// param.
			default: {
				((VirtualViewEventSender) target).touchHelper.sendEventForVirtualView(param, 4);
				break;
			}
		}
	}
}
