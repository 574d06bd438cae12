/*
 * Shows the multiplayer waiting screen in one of four states, each setting the subtitle and
 * choosing which of two cancel buttons is visible. Each show method updates the view directly when
 * it exists. Otherwise it records the request as a pending flag, and onCreateView replays that
 * flag after inflating. Both cancel buttons report clicks to the hosting activity, which must be a
 * SumsActivity. onDestroyView drops the view, so later calls go back to recording.
 */
package com.zalnolin.sums.view.waitingroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalnolin.sums.R;
import com.zalnolin.sums.SumsActivity;

import java.lang.reflect.Field;

public class WaitingRoomFragment extends Fragment {
	
	/**
	 * Set only while contentView is null, and cleared once replayed. A later call clears the
	 * others, so only the latest state is replayed.
	 */
	private boolean opponentWaitingPending = false;
	private boolean inviteWaitingPending = false;
	private boolean initializingPending = false;
	private boolean joiningPending = false;

	/**
	 * Set in onCreateView, and it is also the click listener for both cancel buttons.
	 */
	private SumsActivity activity;
	/**
	 * Non-null only between onCreateView and onDestroyView, and it decides whether the show
	 * methods apply a state or defer it.
	 */
	private View contentView;

	/**
	 * For the opponent search, shows the plain cancel button and hides the invite one.
	 */
	public void showWaitingForOpponent() {
		if (contentView != null) {
			TextView textView = (TextView) contentView.findViewById(R.id.splash_screen_subtitle);
			textView.setText(R.string.multi_waiting_opponent);
			Button button = (Button) contentView.findViewById(R.id.waiting_room_cancel);
			button.setVisibility(View.VISIBLE);
			button = (Button) contentView.findViewById(R.id.invite_waiting_room_cancel);
			button.setVisibility(View.GONE);
		} else {
			opponentWaitingPending = true;
			inviteWaitingPending = initializingPending = joiningPending = false;
		}
	}
	
	/**
	 * For the invite flow, the reverse of the opponent state: only the invite cancel button is
	 * shown.
	 */
	public void showWaitingForInvite() {
		if (contentView != null) {
			TextView textView = (TextView) contentView.findViewById(R.id.splash_screen_subtitle);
			textView.setText(R.string.invite_waiting_opponent);
			Button button = (Button) contentView.findViewById(R.id.invite_waiting_room_cancel);
			button.setVisibility(View.VISIBLE);
			button = (Button) contentView.findViewById(R.id.waiting_room_cancel);
			button.setVisibility(View.GONE);
		} else {
			inviteWaitingPending = true;
			opponentWaitingPending = initializingPending = joiningPending = false;
		}
	}
	
	/**
	 * Hides both cancel buttons, the same layout as showJoining, and differs only in the subtitle.
	 */
	public void showInitializing() {
		if (contentView != null) {
			TextView textView = (TextView) contentView.findViewById(R.id.splash_screen_subtitle);
			textView.setText(R.string.initalizing_game);			
			Button button = (Button) contentView.findViewById(R.id.waiting_room_cancel);
			button.setVisibility(View.GONE);
			button = (Button) contentView.findViewById(R.id.invite_waiting_room_cancel);
			button.setVisibility(View.GONE);
		} else {
			initializingPending = true;
			opponentWaitingPending = inviteWaitingPending = joiningPending = false;
		}
	}
	
	public void showJoining() {
		if (contentView != null) {
			TextView textView = (TextView) contentView.findViewById(R.id.splash_screen_subtitle);
			textView.setText(R.string.joining_game);			
			Button button = (Button) contentView.findViewById(R.id.waiting_room_cancel);
			button.setVisibility(View.GONE);
			button = (Button) contentView.findViewById(R.id.invite_waiting_room_cancel);
			button.setVisibility(View.GONE);
		} else {
			joiningPending = true;
			opponentWaitingPending = inviteWaitingPending = initializingPending = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		
		// The cast throws if the host activity is not a SumsActivity.
		activity = (SumsActivity) getActivity();
	    contentView = inflater.inflate(R.layout.fragment_multi_waiting_room, container, false);

	    Button button = (Button) contentView.findViewById(R.id.waiting_room_cancel);
	    button.setOnClickListener(activity);
	    button = (Button) contentView.findViewById(R.id.invite_waiting_room_cancel);
	    button.setOnClickListener(activity);

	    // Apply any state requested before the view existed
	    if (opponentWaitingPending) {
			// contentView is set by now, so this call updates the view instead of recording again.
			// At most one flag can be set, since each recording clears the others.
			showWaitingForOpponent();
			opponentWaitingPending = false;
		}
	    if (inviteWaitingPending) {
			showWaitingForInvite();
			inviteWaitingPending = false;
		}
	    if (initializingPending) {
			showInitializing();
			initializingPending = false;
		}
	    if (joiningPending) {
			showJoining();
			joiningPending = false;
		}

	    return contentView;
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here on, show calls are recorded as pending until the view is created again.
		contentView = null;
	}
	
    private static final Field childFragmentManagerField;

	static {
    	// Looks up the private child fragment manager field once when the class loads, and if it
    	// does not exist the error is logged and the field stays null.
    	Field f = null;
	    try {
	      f = Fragment.class.getDeclaredField("mChildFragmentManager");
	      f.setAccessible(true);
	    } catch (NoSuchFieldException e) {
	      Log.e("MultiWaitingRoom", "Error getting mChildFragmentManager field", e);
	    }
	    childFragmentManagerField = f;
	}
  
  
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the fragment's private child fragment manager through reflection
	    try {
	      // Clears this instance's private child fragment manager field after detach, and a
	      // missing or inaccessible field is rethrown as a RuntimeException.
	      Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
	      childFragmentManagerField.setAccessible(true);
	      childFragmentManagerField.set(this, null);

	    } catch (NoSuchFieldException e) {
	      throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	      throw new RuntimeException(e);
	    }
	}
}
