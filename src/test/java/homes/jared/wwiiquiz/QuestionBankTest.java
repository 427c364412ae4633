/*
 * Checks the question bank in QuestionLogic, freshly loaded for each test. It covers parsing of
 * each question format, matching counts as bonus and purchase settings grow, answered questions
 * kept across a new process, and the WWIIQuestion constructors. Counts come from
 * GetCountOfMatchingQuestions. They rise from 85 easy and 25 hard to 135 easy and 37 hard once the
 * extra questions are bought.
 */
package homes.jared.wwiiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import homes.jared.wwiiquiz.model.QuestionCategory;
import homes.jared.wwiiquiz.model.QuestionImage;
import homes.jared.wwiiquiz.model.QuestionLogic;
import homes.jared.wwiiquiz.model.WWIIQuestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
    /**
     * Every category, so easy lookups and full hard counts apply no category filter.
     */
    private static final List<QuestionCategory> ALL = Arrays.asList(QuestionCategory.values());
    private Context context;

    @Before
    public void load() throws Exception {
        Screens.newProcess();
        context = RuntimeEnvironment.getApplication();
        QuestionLogic.LoadQuestions(context);
    }

    /**
     * Finds the easy question with a given id by its position, which relies on the list starting
     * at id 1 and keeping id order.
     */
    private WWIIQuestion easy(int id) {
        return QuestionLogic.GetMatchingQuestions(ALL, false, context).get(id - 1);
    }

    /**
     * Leaves answered questions out; the third argument true includes them, as the restart test
     * shows.
     */
    private int count(boolean hard, QuestionCategory... categories) {
        return QuestionLogic.GetCountOfMatchingQuestions(Arrays.asList(categories), hard, false, context);
    }

    @Test
    public void loaderReadsEveryFormat() {
        // Question 3 is a date question: its answers appear in medium US style, and it has two
        // categories and a comment.
        WWIIQuestion date = easy(3);
        assertEquals("Sep 1, 1939", date.CorrectAnswer);
        assertTrue(date.Answers.contains("Sep 3, 1939"));
        assertEquals(Arrays.asList(QuestionCategory.Chronology, QuestionCategory.Operations), date.Categories);
        assertEquals("Britain and France declared war on Germany two days later.", date.Comments);
        // Embedded double quotes must survive the loader.
        assertEquals("Which German general was known as the \"Desert Fox\"?", easy(9).Question);
        // Question 20 has only two answers and an image, and its missing comment loads as null.
        assertEquals(Arrays.asList("France", "Germany"), easy(20).Answers);
        assertEquals(QuestionImage.Maginot_Line, easy(20).Image);
        assertNull(easy(20).Comments);
        assertEquals(3, easy(44).Categories.size());
    }

    @Test
    public void bonusAndPurchaseUnlockQuestions() {
        // Free counts, before any bonus or purchase.
        assertEquals(85, count(false));
        assertEquals(25, count(true, QuestionCategory.values()));
        assertEquals(2, count(true, QuestionCategory.Political));
        // Chronology is the second or third category of some of its questions.
        assertEquals(4, count(true, QuestionCategory.Chronology));

        // With 20 Apprentice and 10 Master bonus questions, the easy count rises by 20 and the
        // hard count by 1.
        context.getSharedPreferences("Questions", Context.MODE_PRIVATE).edit()
                .putInt(QuestionLogic.SETTING_BONUS_APPRENTICE_QUESTIONS, 20)
                .putInt(QuestionLogic.SETTING_BONUS_MASTER_QUESTIONS, 10).commit();
        assertEquals(105, count(false));
        assertEquals(26, count(true, QuestionCategory.values()));

        // The purchase lifts the counts to 135 easy and 37 hard.
        PurchaseHelper.SetExtraQuestionsPurchased(true, context);
        assertEquals(135, count(false));
        assertEquals(37, count(true, QuestionCategory.values()));
    }

    @Test
    public void answeredQuestionsAreKeptAcrossRestarts() throws Exception {
        // One easy and one hard question are answered; the marks must survive a new process and a
        // reload.
        QuestionLogic.MarkQuestionAsAnswered(easy(1));
        QuestionLogic.MarkQuestionAsAnswered(QuestionLogic.GetMatchingQuestions(ALL, true, context).get(0));
        Screens.newProcess();
        QuestionLogic.LoadQuestions(context);
        assertEquals(84, count(false));
        assertEquals(24, count(true, QuestionCategory.values()));
        // Including answered questions brings the easy count back to 85.
        assertEquals(85, QuestionLogic.GetCountOfMatchingQuestions(ALL, false, true, context));
        // A request for up to 100 questions must still skip the answered question 1.
        for (WWIIQuestion question : QuestionLogic.GetQuestions(ALL, 100, false, false, context)) {
            assertTrue(question.Id != 1);
        }

        // The reset must also be persisted, as the reload below shows.
        QuestionLogic.ResetAnsweredQuestions();
        Screens.newProcess();
        QuestionLogic.LoadQuestions(context);
        assertEquals(85, count(false));
        assertEquals(25, count(true, QuestionCategory.values()));
    }

    @Test
    public void testQuestionsArePickedById() {
        List<Integer> ids = new ArrayList<>();
        for (WWIIQuestion question : QuestionLogic.GetTestQuestions()) {
            ids.add(question.Id);
        }
        // Test questions are a fixed list of ids, returned in ascending order.
        assertEquals(Arrays.asList(223, 251, 325, 375, 384, 442, 491, 495), ids);
    }

    @Test
    public void questionsBuiltFromListsAndDates() {
        // When built from a plain list, the first entry becomes the correct answer.
        WWIIQuestion listed = new WWIIQuestion("Q", Arrays.asList("Right", "Wrong"),
                QuestionCategory.Political, null, QuestionImage.Hitler, "C");
        assertEquals("Right", listed.CorrectAnswer);

        DateFormat us = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
        DateFormat medium = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
        // Entries that fail to parse in the short format are dropped, and the rest are rewritten
        // in medium style; the first parsed entry becomes the correct answer.
        WWIIQuestion dated = new WWIIQuestion("Q", us, medium, Arrays.asList("not a date", "6/6/1944", "6/5/1944"),
                QuestionCategory.Chronology, null, QuestionImage.Normandy, null);
        assertEquals(Arrays.asList("Jun 6, 1944", "Jun 5, 1944"), dated.Answers);
        assertEquals("Jun 6, 1944", dated.CorrectAnswer);
    }
}
