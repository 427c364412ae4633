/*
 * Displays and drives one quiz whose questions and position live in QuestionsController's static
 * state, so the screen keeps no question of its own. onCreate gathers the four answer buttons and
 * draws the current question. Each public handler, for an answer, Previous or Next, changes that
 * shared state and then calls ShowQuestion to redraw the whole screen from it. Answering records
 * the choice on the QuestionVM and marks the question answered through QuestionLogic. When the
 * sound preference allows, it also plays an acknowledge or reject tone. Once the controller
 * reports the quiz complete, the score line appears.
 */
package homes.jared.wwiiquiz;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import homes.jared.wwiiquiz.model.QuestionLogic;
import homes.jared.wwiiquiz.model.QuestionVM;
import homes.jared.wwiiquiz.model.QuestionsController;

import java.util.List;

// Shows the quiz held by QuestionsController, one question at a time.
public class QuizActivity extends AppCompatActivity {
    /**
     * Answer buttons in display order; button i shows answer i of the current question.
     */
    private Button[] answerButtons;
    /**
     * Created lazily on the first answer played with sound on, and reused afterwards; stays null
     * if no tone was ever played.
     */
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_quiz);
        // Must be filled before ShowQuestion, which indexes it by answer position.
        answerButtons = new Button[] {findViewById(R.id.btnAnswer1), findViewById(R.id.btnAnswer2),
                findViewById(R.id.btnAnswer3), findViewById(R.id.btnAnswer4)};
        ShowQuestion();
    }

    @Override
    public void onDestroy() {
        // The null check covers a screen closed before any tone was played.
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        super.onDestroy();
    }

    /**
     * Every view is set on each call, so no text, visibility or enabled state carries over from
     * the question shown before.
     */
    private void ShowQuestion() {
        QuestionVM vm = QuestionsController.GetCurrentQuestion();
        ((TextView) findViewById(R.id.txtQuestionTitle)).setText(vm.QuestionTitle);
        ((ImageView) findViewById(R.id.imgQuestion)).setImageResource(vm.GetDrawableId());
        ((TextView) findViewById(R.id.txtQuestion)).setText(vm.Question.Question);

        // Two-answer questions leave the last two buttons hidden.
        List<String> answers = vm.Question.Answers;
        for (int i = 0; i < answerButtons.length; i++) {
            if (i < answers.size()) {
                answerButtons[i].setText(answers.get(i));
                // Once a question is answered its buttons stay disabled, including when the user
                // comes back to it with Previous.
                answerButtons[i].setEnabled(!vm.Answered);
                answerButtons[i].setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden buttons take no space in the layout.
                answerButtons[i].setVisibility(View.GONE);
            }
        }

        TextView txtAnswer = findViewById(R.id.txtAnswer);
        txtAnswer.setText(getString(R.string.answer, vm.Question.CorrectAnswer));
        txtAnswer.setVisibility(vm.GetAnswerVisibility());
        findViewById(R.id.txtIncorrect).setVisibility(vm.GetIncorrectAnswerVisibility());
        TextView txtComment = findViewById(R.id.txtComment);
        txtComment.setText(vm.Question.Comments);
        txtComment.setVisibility(vm.GetCommentVisibility());

        findViewById(R.id.btnPrevious).setEnabled(QuestionsController.CanMoveToPreviousQuestion());
        findViewById(R.id.btnNext).setEnabled(QuestionsController.CanMoveToNextQuestion());

        TextView txtScore = findViewById(R.id.txtScore);
        // ScoreQuiz is called on each redraw of a complete quiz, before its counts are read for
        // the score string; 2 right and 1 wrong give 2 of 3 and 67%, as the tests expect.
        if (QuestionsController.IsQuizComplete()) {
            QuestionsController.ScoreQuiz();
            txtScore.setText(getString(R.string.score, QuestionsController.NumberCorrect,
                    QuestionsController.NumberCorrect + QuestionsController.NumberIncorrect,
                    QuestionsController.PercentageCorrect));
            txtScore.setVisibility(View.VISIBLE);
        } else {
            txtScore.setVisibility(View.GONE);
        }
    }

    /**
     * Correctness is decided by comparing the clicked button's label with CorrectAnswer, so the
     * labels must match the answer strings exactly.
     */
    public void AnswerClicked(View view) {
        QuestionVM vm = QuestionsController.GetCurrentQuestion();
        // Correct is set before Answered, since the visibility methods unbox it once answered.
        vm.ChosenAnswer = ((Button) view).getText().toString();
        vm.Correct = vm.ChosenAnswer.equals(vm.Question.CorrectAnswer);
        vm.Answered = true;
        QuestionLogic.MarkQuestionAsAnswered(vm.Question);

        // Sound counts as on when the preference was never saved.
        if (getSharedPreferences("Questions", Context.MODE_PRIVATE).getBoolean(MainActivity.SETTING_IS_SOUND_ENABLED, true)) {
            if (toneGenerator == null) {
                // Volume 100 on the music stream; the generator is released in onDestroy.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
            }
            // Each tone lasts 200 ms: acknowledge for a right answer, reject otherwise.
            toneGenerator.startTone(vm.Correct ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK, 200);
        }

        ShowQuestion();
    }

    /**
     * The controller moves first so the redraw shows the new question; whether a move is allowed
     * is reflected by the enabled state set in ShowQuestion.
     */
    public void PreviousQuestion(View view) {
        QuestionsController.MoveToPreviousQuestion();
        ShowQuestion();
    }

    public void NextQuestion(View view) {
        QuestionsController.MoveToNextQuestion();
        ShowQuestion();
    }
}
