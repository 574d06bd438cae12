/*
 * Shows the best results for each game mode as a list. Each mode is one header row followed by one
 * data row per tracked Difficulty. The rows are built once in onCreate and their values are
 * reloaded through refresh on every resume. Finishing, by the back key or the toolbar arrow,
 * always returns result code 57.
 */
package com.zalnolin.sums;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zalnolin.sums.difficulty.Difficulty;
import com.zalnolin.sums.gamemode.ModeKind;
import com.zalnolin.sums.services.GamePreferences;
import com.zalnolin.sums.services.ThemeManager;
import com.zalnolin.sums.view.scores.table.RowType;
import com.zalnolin.sums.view.scores.table.ScoreAdapter;
import com.zalnolin.sums.view.scores.table.ScoreItem;

public class ScoreActivity extends AppCompatActivity
{
	private ScoreAdapter adapter;
	private RecyclerView recyclerView;

	@Override
	public void finish()
	{
		Intent intent = new Intent();

		// The result intent carries no extras; only code 57 distinguishes this screen's return.
		setResult(57, intent);

		super.finish();
	}

	/**
	 * Reloads the values of the rows already added. It does nothing while onCreate has not yet
	 * created the adapter.
	 */
	public void refresh()
	{
		if (adapter != null)
		{
			adapter.refreshRows();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The context and theme are set before super.onCreate so the layout inflates with the
		// chosen theme style.
		GamePreferences.getInstance().setContext(this);
		ThemeManager.getInstance().initialize(this);
		setTheme(ThemeManager.getInstance().getCurrentThemeStyle());

		super.onCreate(savedInstanceState);

		// The layout is inflated with no parent, then the recycler view is looked up on that
		// inflated view.
		View view = getLayoutInflater().inflate(R.layout.activity_score, null);
		setContentView(view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new ScoreBackListener(this));

		adapter = new ScoreAdapter(this);
		recyclerView = (RecyclerView) view.findViewById(R.id.score_recycle_view);
		// Fixed size is declared because the list's rows are all added here and none are added
		// later.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		// The rows appear in the order addItem is called, so each header must be added immediately
		// before its data rows. Data rows pass an empty title, and setGameMode plus setResult
		// select which stored result the row shows.
		ScoreItem header = new ScoreItem(getResources().getString(R.string.classic_mode_title), RowType.HEADER, this);
		adapter.addItem(header);
		ScoreItem scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.CLASSIC);
		scoreItem.setResult(Difficulty.DEBUTANT);
		adapter.addItem(scoreItem);
		ScoreItem scoreItem2 = new ScoreItem("", RowType.DATA, this);
		scoreItem2.setGameMode(ModeKind.CLASSIC);
		scoreItem2.setResult(Difficulty.NORMALE);
		adapter.addItem(scoreItem2);
		ScoreItem scoreItem3 = new ScoreItem("", RowType.DATA, this);
		scoreItem3.setGameMode(ModeKind.CLASSIC);
		scoreItem3.setResult(Difficulty.RAPIDE);
		adapter.addItem(scoreItem3);
		ScoreItem scoreItem4 = new ScoreItem("", RowType.DATA, this);
		scoreItem4.setGameMode(ModeKind.CLASSIC);
		scoreItem4.setResult(Difficulty.DIFFICILE);
		adapter.addItem(scoreItem4);
		ScoreItem scoreItem5 = new ScoreItem("", RowType.DATA, this);
		scoreItem5.setGameMode(ModeKind.CLASSIC);
		scoreItem5.setResult(Difficulty.TRES_DIFFICILE);
		adapter.addItem(scoreItem5);
		ScoreItem scoreItem6 = new ScoreItem("", RowType.DATA, this);
		scoreItem6.setGameMode(ModeKind.CLASSIC);
		scoreItem6.setResult(Difficulty.EXTREME);
		adapter.addItem(scoreItem6);

		// Time attack, survival, large and extra large each get a single row, for
		// Difficulty.NORMALE.
		header = new ScoreItem(getResources().getString(R.string.time_attack_mode_title), RowType.HEADER, this);
		adapter.addItem(header);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.TIME_ATTACK);
		scoreItem.setResult(Difficulty.NORMALE);
		adapter.addItem(scoreItem);

		header = new ScoreItem(getResources().getString(R.string.survival_title), RowType.HEADER, this);
		adapter.addItem(header);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.SURVIVAL);
		scoreItem.setResult(Difficulty.NORMALE);
		adapter.addItem(scoreItem);

		// Subtract mode tracks the same six difficulties as classic.
		header = new ScoreItem(getResources().getString(R.string.substract_mode_title), RowType.HEADER, this);
		adapter.addItem(header);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.SUBSTRACT);
		scoreItem.setResult(Difficulty.DEBUTANT);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.SUBSTRACT);
		scoreItem.setResult(Difficulty.NORMALE);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.SUBSTRACT);
		scoreItem.setResult(Difficulty.RAPIDE);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.SUBSTRACT);
		scoreItem.setResult(Difficulty.DIFFICILE);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.SUBSTRACT);
		scoreItem.setResult(Difficulty.TRES_DIFFICILE);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.SUBSTRACT);
		scoreItem.setResult(Difficulty.EXTREME);
		adapter.addItem(scoreItem);

		// This mode has five rows and no Difficulty.RAPIDE row, unlike classic and subtract.
		header = new ScoreItem(getResources().getString(R.string.complet_mode_title), RowType.HEADER, this);
		adapter.addItem(header);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.COMPLET);
		scoreItem.setResult(Difficulty.DEBUTANT);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.COMPLET);
		scoreItem.setResult(Difficulty.NORMALE);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.COMPLET);
		scoreItem.setResult(Difficulty.DIFFICILE);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.COMPLET);
		scoreItem.setResult(Difficulty.TRES_DIFFICILE);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.COMPLET);
		scoreItem.setResult(Difficulty.EXTREME);
		adapter.addItem(scoreItem);

		header = new ScoreItem(getResources().getString(R.string.large_mode_title), RowType.HEADER, this);
		adapter.addItem(header);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.LARGE);
		scoreItem.setResult(Difficulty.NORMALE);
		adapter.addItem(scoreItem);

		header = new ScoreItem(getResources().getString(R.string.extra_large_mode_title), RowType.HEADER, this);
		adapter.addItem(header);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.EXTRA_LARGE);
		scoreItem.setResult(Difficulty.NORMALE);
		adapter.addItem(scoreItem);

		// Multiplayer classic uses two rows keyed by MULTI_CLASSIC_GAGNE and MULTI_CLASSIC_PERDU
		// instead of the usual difficulty levels.
		header = new ScoreItem(getResources().getString(R.string.multi_classic_mode_title), RowType.HEADER, this);
		adapter.addItem(header);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.MULTI_CLASSIC);
		scoreItem.setResult(Difficulty.MULTI_CLASSIC_GAGNE);
		adapter.addItem(scoreItem);
		scoreItem = new ScoreItem("", RowType.DATA, this);
		scoreItem.setGameMode(ModeKind.MULTI_CLASSIC);
		scoreItem.setResult(Difficulty.MULTI_CLASSIC_PERDU);
		adapter.addItem(scoreItem);
	}

	/**
	 * Refreshing on every resume, including the first one right after onCreate, shows values
	 * changed while another screen was in front.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		refresh();
	}
}
