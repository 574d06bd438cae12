package com.zalnolin.sums;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.Comparator;

/**
 * Raw Comparator; both arguments must be Participant, or the casts throw ClassCastException.
 */
class ParticipantComparator implements Comparator
{
	final SumsActivity activity;
	ParticipantComparator(SumsActivity		activity)
	{
		this.activity = activity;
	}

	public int compareParticipants(Participant p1, Participant p2)
	{
		// Participant ids are compared as strings, character by character, so "p10" sorts before
		// "p2".
		return p1.getParticipantId().compareTo(p2.getParticipantId());
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareParticipants((Participant) o1, (Participant) o2);
	}
}
