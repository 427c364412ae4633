/*
 * Holds one quiz session in static state. SetNewQuestions wraps the questions from
 * QuestionLogic.GetQuestions in QuestionVM objects and resets the cursor; the navigation methods
 * keep CurrentIndex within the list bounds. ScoreQuiz then tallies the Correct flags. Every method
 * except HasQuestions needs SetNewQuestions to have run first, since QuestionVMs stays null until
 * then.
 */
package homes.jared.wwiiquiz.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class QuestionsController {
    public static int CurrentIndex;
    public static int NumberCorrect;
    public static int NumberIncorrect;
    public static double PercentageCorrect;
    private static List<QuestionVM> QuestionVMs;

    public static void SetNewQuestions(List<QuestionCategory> categories, int count, boolean hard, boolean includeAlreadyAnswered, Context appContext) {
        List<WWIIQuestion> questions = QuestionLogic.GetQuestions(categories, count, hard, includeAlreadyAnswered, appContext);
        QuestionVMs = new ArrayList<>();
        int i = 1;

        for (WWIIQuestion question : questions) {
            // Titles are numbered from 1, such as "Question: 1 of 10".
            QuestionVMs.add(new QuestionVM(question, "Question: " + i + " of " + questions.size()));
            ++i;
        }

        CurrentIndex = 0;
    }

    public static boolean HasQuestions() {
        return QuestionVMs != null;
    }

    /**
     * Only Answered and ChosenAnswer are cleared; Correct and the stored scores stay as they were.
     */
    public static void ResetQuestions() {
        for (QuestionVM qvm : QuestionVMs) {
            qvm.Answered = false;
            qvm.ChosenAnswer = "";
        }

        CurrentIndex = 0;
    }

    public static boolean IsQuizComplete() {
        for (QuestionVM vm : QuestionVMs) {
            if (!vm.Answered) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every view model needs a non-null Correct. With 7 right out of 10, PercentageCorrect is
     * 70.0, and an empty quiz gives 0.0 rather than dividing by zero.
     */
    public static void ScoreQuiz() {
        NumberCorrect = 0;
        NumberIncorrect = 0;

        for (QuestionVM qvm : QuestionVMs) {
            if (qvm.Correct) {
                ++NumberCorrect;
            } else {
                ++NumberIncorrect;
            }
        }

        if (NumberCorrect + NumberIncorrect > 0) {
            PercentageCorrect = (double)NumberCorrect / (NumberCorrect + NumberIncorrect) * 100.0;
        } else {
            PercentageCorrect = 0.0;
        }

    }

    public static List<QuestionVM> GetCurrentQuestions() {
        return QuestionVMs;
    }

    /**
     * Throws on an empty quiz, since index 0 does not exist then.
     */
    public static QuestionVM GetCurrentQuestion() {
        return QuestionVMs.get(CurrentIndex);
    }

    public static boolean CanMoveToNextQuestion() {
        // With 10 questions, index 9 is the last one that allows no further move.
        return CurrentIndex + 1 < QuestionVMs.size();
    }

    public static void MoveToNextQuestion() {
        if (CanMoveToNextQuestion()) {
            ++CurrentIndex;
        }

    }

    public static boolean CanMoveToPreviousQuestion() {
        return CurrentIndex > 0;
    }

    public static void MoveToPreviousQuestion() {
        if (CanMoveToPreviousQuestion()) {
            --CurrentIndex;
        }

    }
}
