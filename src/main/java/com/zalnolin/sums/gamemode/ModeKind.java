/*
 * Registry of play modes, where each constant pairs a storage key string and a multi-player flag
 * with one handler instance created when the enum is first loaded. AUCUN is the only constant
 * without a handler. loadAll and attachBoard walk every constant in declaration order and skip it,
 * the first by a null check and the second by identity.
 */
package com.zalnolin.sums.gamemode;

import android.content.Context;

import com.zalnolin.sums.view.game.GameApp;

public enum ModeKind {
	
	AUCUN(0, "none", null, false),
	/**
	 * Handlers are built here once, so every caller of getHandler shares the same object and its
	 * scores.
	 */
	CLASSIC(1, "classic", new ClassicGameMode(), false),
	TIME_ATTACK(2, "timeattack", new TimeAttackMode(), false),
	SURVIVAL(3, "survival", new SurvivalMode(), false),
	LARGE(4, "large", new LargeGameMode(), false),
	EXTRA_LARGE(5, "extralarge", new ExtraLargeGameMode(), false),
	SUBSTRACT(6, "substract", new SubstractGameMode(), false),
	/**
	 * The only constant whose multi flag is true.
	 */
	MULTI_CLASSIC(7, "multiclassic", new MultiClassicGameMode(), true),
	COMPLET(8, "complet", new CompleteGameMode(), false);

	private ModeKind(int number, String key, GameMode handler, boolean multi) {
		this.number = number;
		this.key = key;
		this.handler = handler;
		this.multi = multi;
	}

	private int number;
	
	private String key;
	
	private GameMode handler;
	
	private boolean multi;

	public static void loadAll(Context context)
	{
		for (ModeKind kind : ModeKind.values()) {
			if (kind.getHandler() != null) {
				kind.getHandler().loadScore(context);
			}
		}
	}
	
	public static void attachBoard(GameApp board) {
		for (ModeKind kind: values()) {
			if (!AUCUN.equals(kind)) {
				kind.handler.attachBoard(board);
			}
		}
	}

	public String getKey() {
		return key;
	}

	public GameMode getHandler() {
		return handler;
	}

	public boolean isMulti() {
		return multi;
	}
	
}
