/*
 * Orders multiplayer participants by their participant ID string, for sorting or sorted
 * collections of Participant.
 */
package com.zalnolin.sums;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.Comparator;

class ParticipantComparator implements Comparator<Participant>
{
	final SumsActivity activity;
	ParticipantComparator(SumsActivity		activity)
	{
		this.activity = activity;
	}

	public int compareParticipants(Participant p1, Participant p2)
	{
		// The comparison is lexicographic, so for example "p_10" sorts before "p_2".
		return p1.getParticipantId().compareTo(p2.getParticipantId());
	}

	@Override
	public int compare(Participant o1, Participant o2)
	{
		return compareParticipants(o1, o2);
	}
}
