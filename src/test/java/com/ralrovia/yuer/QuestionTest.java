package com.ralrovia.yuer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.regex.Pattern;

import org.junit.Test;

/** Asking a question from the home search bar, the answer page and the more-answers page. */
public class QuestionTest extends AppTest {

	/** A returning user (stage saved) types a question into the home search bar and sends it. */
	private Phone ask(String question) {
		prefs().edit().putInt("stage", 0).commit();
		return phone.launch().tap("tv_question").type("reg_question", question).tap("发送");
	}

	private int count(String text) {
		return phone.screen().split(Pattern.quote(text), -1).length - 1;
	}

	/** The rows of the more-answers list (a short screen lays out only the first few). */
	private int answers() {
		return ((ListView) phone.find("list_more_answer")).getCount();
	}

	/** A swipe up to the end of the answer page. */
	private void scrollDown() {
		while (phone.scroll("sscr_is_answer")) {
		}
	}

	@Test
	public void typedWordSuggestsQuestionsAndSendShowsTheDecryptedBestAnswer() {
		prefs().edit().putInt("stage", 0).commit();
		phone.launch().tap("tv_question").type("reg_question", "咖啡");
		assertEquals(1, count("[tv_dialog_item]"));
		phone.find("孕期可以喝咖啡吗");
		phone.type("reg_question", "孕期可以喝咖啡吗").tap("发送");
		assertTrue(phone.top() instanceof QuestionAnswerActivity);
		phone.find("共4个回答，这是最佳回答");
		phone.find("孕产指南《孕产指南》");
		phone.find("每天咖啡因不超过200毫克，大约一杯咖啡，一般是安全的。");
		phone.find("可以少量:");
	}

	@Test
	public void groupedQuestionShowsFourRowsAGroupUntilItsArrow() {
		ask("宝宝发烧怎么办");
		scrollDown();
		ListView groups = (ListView) phone.find("list_opinion_clusters_group");
		// rows: two group headers, 4 of the first group's 5, the second group's 2, the footer
		assertEquals(2 + 4 + 2 + 1, groups.getCount());
		phone.find("先观察:");
		phone.tap("iv_show_all").find("温水擦浴:");
		assertEquals(2 + 5 + 2 + 1, groups.getCount());
	}

	@Test
	public void unknownQuestionShowsTheSimilarAnswers() {
		String screen = ask("宝宝发烧吃什么").screen();
		assertTrue(screen, screen.contains("没有找到完全相同的问题"));
		assertFalse(screen, screen.contains("这是最佳回答"));
		phone.find("体温超过38.5度可以用布洛芬或对乙酰氨基酚退烧，按体重给药。");
	}

	@Test
	public void opinionTapListsOnlyThatClustersAnswers() {
		ask("孕期可以喝咖啡吗").tap("最好不喝:");
		assertTrue(phone.top() instanceof MoreQuestionAnsweActivity);
		phone.find("精选回答");
		phone.find("观点「最好不喝」：共1个回答");
		phone.find("咖啡因会通过胎盘，建议孕期尽量不喝。");
		assertEquals(1, answers());
	}

	@Test
	public void newQuestionAfterAnOpinionTapListsAllItsAnswers() {
		ask("孕期可以喝咖啡吗").tap("最好不喝:").tap("tv_question_quiz");
		// SearchActivity over the home screen: the "search" group (answer and more pages) is closed
		assertTrue(phone.top() instanceof SearchActivity);
		assertEquals(2, phone.stack.size());
		phone.type("reg_question", "备孕需要补充叶酸吗").tap("发送").tap("更多回答");
		phone.find("共3个回答");
		assertEquals(3, answers());
	}
}
