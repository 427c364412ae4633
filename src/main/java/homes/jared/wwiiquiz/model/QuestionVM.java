/*
 * Pairs one WWIIQuestion with a title and the user's answer state, and maps that state to widget
 * visibility and an image resource. QuestionsController creates one per quiz question and reads
 * Correct when scoring. Answered gates the answer views, and the comment and incorrect-answer
 * views depend on Answered as well.
 */
package homes.jared.wwiiquiz.model;

import android.text.TextUtils;
import android.view.View;

import homes.jared.wwiiquiz.R;

/**
 * Per-question view state. The visibility methods return View.VISIBLE or View.GONE.
 */
public class QuestionVM {
    public String ChosenAnswer;
    /**
     * Null until assigned elsewhere. It must be set before Answered becomes true, or unboxing it
     * throws a NullPointerException, both here and in QuestionsController.ScoreQuiz.
     */
    public Boolean Correct;
    public WWIIQuestion Question;
    public String QuestionTitle;
    /**
     * Boxed, but set to false in the constructor, so unboxing it in the visibility methods is
     * sound.
     */
    public Boolean Answered;

    /**
     * Leaves ChosenAnswer and Correct null; QuestionsController passes titles such as "Question: 3
     * of 10".
     */
    public QuestionVM(WWIIQuestion q, String title) {
        Question = q;
        QuestionTitle = title;
        Answered = false;
    }

    public int GetAnswerVisibility() {
        if (Answered) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * Comments are shown only when they are non-empty and the question has been answered. Null or
     * "" gives GONE even after answering.
     */
    public int GetCommentVisibility() {
        String comments = Question.Comments;
        if (TextUtils.isEmpty(comments)) {
            return View.GONE;
        }
        return GetAnswerVisibility();
    }

    /**
     * Answered and wrong gives VISIBLE. Answered and right, or not yet answered, gives GONE.
     */
    public int GetIncorrectAnswerVisibility() {
        if (Answered) {
            if (!Correct) {
                return View.VISIBLE;
            }
        }
        return View.GONE;
    }

    /**
     * Each case returns the drawable of the same name in lower case. A QuestionImage constant
     * without a case here falls through to the default image. A null Image makes the switch throw
     * a NullPointerException before default is reached.
     */
    public int GetDrawableId() {
        switch (Question.Image) {
            case Aircraft_Factory:
                return R.drawable.aircraft_factory;
            case Allied_and_Soviet_Generals:
                return R.drawable.allied_and_soviet_generals;
            case Atomic_Bomb:
                return R.drawable.atomic_bomb;
            case Auschwitz:
                return R.drawable.auschwitz;
            case Australians_at_Tobruk:
                return R.drawable.australians_at_tobruk;
            case B17s:
                return R.drawable.b17s;
            case Battle_Bulge:
                return R.drawable.battle_bulge;
            case Bazooka:
                return R.drawable.bazooka;
            case BEF:
                return R.drawable.bef;
            case Blitz:
                return R.drawable.blitz;
            case Bf109:
                return R.drawable.bf109;
            case British_Gun_and_Tank:
                return R.drawable.british_gun_and_tank;
            case British_Truck_Burning:
                return R.drawable.british_truck_burning;
            case Coal_Mining:
                return R.drawable.coal_mining;
            case Cologne:
                return R.drawable.cologne;
            case De_Gaulle:
                return R.drawable.de_gaulle;
            case Finnish_Troops:
                return R.drawable.finnish_troops;
            case Firefly:
                return R.drawable.firefly;
            case Flak_Gun:
                return R.drawable.flak_gun;
            case Free_Trade_Agreement:
                return R.drawable.free_trade_agreement;
            case French_Tank:
                return R.drawable.french_tank;
            case Fw190:
                return R.drawable.fw190;
            case Georges_and_Gort:
                return R.drawable.georges_and_gort;
            case German_Leaders:
                return R.drawable.german_leaders;
            case Germans_in_Poland:
                return R.drawable.germans_in_poland;
            case Germans_in_Stalingrad:
                return R.drawable.germans_in_stalingrad;
            case Hedgehog:
                return R.drawable.hedgehog;
            case Heinkel:
                return R.drawable.heinkel;
            case Hirohito:
                return R.drawable.hirohito;
            case Hitler:
                return R.drawable.hitler;
            case IL2:
                return R.drawable.il2;
            case Japanese_Carrier:
                return R.drawable.japanese_carrier;
            case Katyushas:
                return R.drawable.katyushas;
            case KGV:
                return R.drawable.kgv;
            case Lancaster:
                return R.drawable.lancaster;
            case Lend_Lease_Machine_Guns:
                return R.drawable.lend_lease_machine_guns;
            case Liberty_Ship:
                return R.drawable.liberty_ship;
            case Liberty_Ship_Construction:
                return R.drawable.liberty_ship_construction;
            case Maginot_Line:
                return R.drawable.maginot_line;
            case Marines:
                return R.drawable.marines;
            case Musolini:
                return R.drawable.musolini;
            case Normandy:
                return R.drawable.normandy;
            case Nuremberg_Trials:
                return R.drawable.nuremberg_trials;
            case Paratroopers:
                return R.drawable.paratroopers;
            case Pearl_Harbor:
                return R.drawable.pearl_harbor;
            case Ploesti:
                return R.drawable.ploesti;
            case PzIII:
                return R.drawable.pziii;
            case Roosevelt_and_Churchill:
                return R.drawable.roosevelt_and_churchill;
            case Schuschnigg:
                return R.drawable.schuschnigg;
            case Shell_Factory:
                return R.drawable.shell_factory;
            case Sherman:
                return R.drawable.sherman;
            case Singapore:
                return R.drawable.singapore;
            case Spitfires:
                return R.drawable.spitfires;
            case Stalin_and_Molotov:
                return R.drawable.stalin_and_molotov;
            case T34:
                return R.drawable.t34;
            case T34_Village:
                return R.drawable.t34_village;
            case Tanker_Torpedoed:
                return R.drawable.tanker_torpedoed;
            case Tiger:
                return R.drawable.tiger;
            case Tirpitz:
                return R.drawable.tirpitz;
            case Transport_Planes:
                return R.drawable.transport_planes;
            case US_Army_Commanders:
                return R.drawable.us_army_commanders;
            case US_Cruisers:
                return R.drawable.us_cruisers;
            case US_Submarine:
                return R.drawable.us_submarine;
            case V2:
                return R.drawable.v2;
            case Yamato:
                return R.drawable.yamato;
            case Yorktown:
                return R.drawable.yorktown;
            // Any constant not listed above shows this picture.
            default:
                return R.drawable.yamato;
        }
    }
}
