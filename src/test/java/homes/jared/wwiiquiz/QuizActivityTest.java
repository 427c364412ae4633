/*
 * Runs whole quizzes through MainActivity and QuizActivity, using a hard quiz of the three free
 * war economy questions. The answer helper checks each question's image and visible buttons
 * against the QuestionVM in QuestionsController, then clicks a right or wrong answer. This way the
 * tests follow the same shared quiz state that the screen draws from. Tones are checked through
 * Robolectric's record of played tones. Coming back to the main screen with restart shows how
 * answering changes the matching count and the start, resume and repeat buttons.
 */
package homes.jared.wwiiquiz;

import static homes.jared.wwiiquiz.Screens.click;
import static homes.jared.wwiiquiz.Screens.menu;
import static homes.jared.wwiiquiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.ToneGenerator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import homes.jared.wwiiquiz.model.QuestionVM;
import homes.jared.wwiiquiz.model.QuestionsController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    /**
     * Button ids in the order QuizActivity fills them with answers.
     */
    private static final int[] ANSWERS = {R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3, R.id.btnAnswer4};
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    // Hard, with only the war economy category: three free questions match.
    @Before
    public void threeQuestionQuiz() throws Exception {
        Screens.newProcess();
        controller = Screens.main();
        main = controller.get();
        for (int id : new int[] {R.id.chkChronology, R.id.chkEquipment, R.id.chkOperations,
                R.id.chkPersonalities, R.id.chkPolitical}) {
            click(main, id);
        }
        // Ten questions are asked for, but only 3 match, so the quiz holds 3, as its first title
        // shows.
        assertEquals("10 (of 3 matching)", text(main, R.id.txtNoOfQuestions));
    }

    @Test
    public void quizScoresAnswersAndDropsThemFromTheCount() {
        click(main, R.id.btnStartNewQuiz);
        QuizActivity quiz = Screens.next(main, QuizActivity.class);
        assertEquals("Question: 1 of 3", text(quiz, R.id.txtQuestionTitle));
        // On the first question Previous is disabled, and the answer line stays hidden until a
        // choice is made.
        assertFalse(quiz.findViewById(R.id.btnPrevious).isEnabled());
        assertEquals(View.GONE, quiz.findViewById(R.id.txtAnswer).getVisibility());

        // A right answer shows the answer line without the incorrect marker and disables the
        // answer buttons.
        answer(quiz, true);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.txtAnswer).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.txtIncorrect).getVisibility());
        assertFalse(quiz.findViewById(R.id.btnAnswer1).isEnabled());
        click(quiz, R.id.btnNext);
        answer(quiz, false);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.txtIncorrect).getVisibility());
        // Going back keeps question 1's state, and no score shows while question 3 is still
        // unanswered.
        click(quiz, R.id.btnPrevious);
        assertEquals("Question: 1 of 3", text(quiz, R.id.txtQuestionTitle));
        assertEquals(View.GONE, quiz.findViewById(R.id.txtIncorrect).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.txtScore).getVisibility());
        click(quiz, R.id.btnNext);
        click(quiz, R.id.btnNext);
        // Next is disabled on the last question.
        assertFalse(quiz.findViewById(R.id.btnNext).isEnabled());
        answer(quiz, true);
        // Two right out of three: 2/3 is shown as 67%.
        assertEquals("Score: 2 of 3 correct (67%)", text(quiz, R.id.txtScore));

        List<Integer> tones = new ArrayList<>();
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
            tones.add(tone.type());
        }
        // One tone per answer, in answer order: acknowledge, reject, acknowledge.
        assertEquals(List.of(ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_NACK, ToneGenerator.TONE_PROP_ACK), tones);

        controller.pause().stop().restart();
        // All three matching questions are now answered, so nothing matches and a new quiz cannot
        // start; the finished quiz can be repeated but not resumed.
        assertEquals("10 (of 0 matching)", text(main, R.id.txtNoOfQuestions));
        assertFalse(main.findViewById(R.id.btnStartNewQuiz).isEnabled());
        assertTrue(main.findViewById(R.id.btnRepeatQuiz).isEnabled());
        assertFalse(main.findViewById(R.id.btnResumeQuiz).isEnabled());

        // Resetting brings the answered questions back into the count.
        click(main, R.id.btnResetAnsweredQuestions);
        assertEquals("10 (of 3 matching)", text(main, R.id.txtNoOfQuestions));
    }

    @Test
    public void resumeAndRepeatTheLastQuizWithSoundOff() {
        // With sound turned off, no tone is played.
        menu(main).performIdentifierAction(R.id.action_toggleSoundEffects, 0);
        click(main, R.id.btnStartNewQuiz);
        QuizActivity quiz = Screens.next(main, QuizActivity.class);
        answer(quiz, true);
        click(quiz, R.id.btnNext);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        controller.pause().stop().restart();
        // The count falls to 2 as soon as one question is answered, before the quiz ends.
        assertEquals("10 (of 2 matching)", text(main, R.id.txtNoOfQuestions));
        // The menu reset restores the count but leaves the unfinished quiz resumable.
        menu(main).performIdentifierAction(R.id.action_resetAnswered, 0);
        assertEquals("10 (of 3 matching)", text(main, R.id.txtNoOfQuestions));
        click(main, R.id.btnResumeQuiz);
        quiz = Screens.next(main, QuizActivity.class);
        // Resume reopens at the question last shown, which is question 2 after the earlier Next.
        assertEquals("Question: 2 of 3", text(quiz, R.id.txtQuestionTitle));
        answer(quiz, true);
        click(quiz, R.id.btnNext);
        answer(quiz, true);
        controller.pause().stop().restart();
        // Once every question is answered, there is nothing left to resume.
        assertFalse(main.findViewById(R.id.btnResumeQuiz).isEnabled());

        click(main, R.id.btnRepeatQuiz);
        quiz = Screens.next(main, QuizActivity.class);
        // Repeat starts the same quiz from question 1 with its answers cleared: the buttons are
        // enabled and the answer line is hidden.
        assertEquals("Question: 1 of 3", text(quiz, R.id.txtQuestionTitle));
        assertTrue(quiz.findViewById(R.id.btnAnswer1).isEnabled());
        assertEquals(View.GONE, quiz.findViewById(R.id.txtAnswer).getVisibility());
    }

    // Picks the right answer, or a wrong one, among the buttons shown: one for each answer, two or four.
    private static void answer(QuizActivity quiz, boolean right) {
        QuestionVM vm = QuestionsController.GetCurrentQuestion();
        // The image shown must be created from the drawable the VM names.
        assertEquals(vm.GetDrawableId(), shadowOf(((ImageView) quiz.findViewById(R.id.imgQuestion)).getDrawable()).getCreatedFromResId());
        // If no button qualifies, chosen stays 0, the click finds no view, and the test fails.
        int chosen = 0;
        for (int i = 0; i < ANSWERS.length; i++) {
            Button button = quiz.findViewById(ANSWERS[i]);
            assertEquals(i < vm.Question.Answers.size() ? View.VISIBLE : View.GONE, button.getVisibility());
            // Only buttons within the answer count are chosen; with right false, the last wrong
            // answer found is taken.
            if (i < vm.Question.Answers.size() && button.getText().toString().equals(vm.Question.CorrectAnswer) == right) {
                chosen = ANSWERS[i];
            }
        }
        click(quiz, chosen);
    }
}
