/*
 * Calls IdiomPresenter directly from a bare activity that inflates the idiom layout, with a
 * logged-in stub user. It covers loading a question, wrong and right answers, the confirmed reward
 * dialog, the reward rules, the daily sign and which clicks the login gate lets through. Results
 * reach the tests only through the presenter's callbacks. Each test therefore collects them in
 * local variables and waits on the main looper until they arrive.
 */
package unnamed

import android.app.AlertDialog
import com.csxm.firewalk.R
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.IdiomExtraRewardBean
import com.jallenia.base.data.bean.IdiomGuessDetail
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class IdiomPresenterTest {
    /** A screen that hosts the idiom game. */
    class IdiomHost : ActivityHelper<Any, ActivityIdiomBinding>() {
        /**
         * Only supplies the layout, giving the presenter an activity with the idiom binding to
         * work on.
         */
        override fun getLayoutId() = R.layout.activity_idiom
    }

    private lateinit var activity: IdiomHost
    private val presenter = IdiomPresenter()

    @Before
    fun setUp() {
        loginThroughStub()
        activity = Robolectric.buildActivity(IdiomHost::class.java).setup().get()
    }

    @After
    fun stop() = StubServer.stop()

    /** Answers question 1 and waits until [shown] holds; returns what reached onSuccess. */
    private fun answer(answer: String, shown: (IdiomGuessDetail?) -> Boolean): IdiomGuessDetail? {
        var got: IdiomGuessDetail? = null
        // Passes question 1, the answer, two idioms and 50 as the reward. Only the second callback
        // is captured; the other two discard their argument.
        presenter.submitAnswer(activity, 1, answer, "画蛇添足", "足智多谋", 50, {}, { got = it }, {})
        awaitMain { shown(got) }
        return got
    }

    @Test
    fun detailAnswersAndTheSecondStagesDoubleReward() {
        var detail: IdiomGuessDetail? = null
        presenter.getIdiomDetail(activity, 2) { detail = it }
        awaitMain { detail != null }
        // Question 2's first idiom comes back with its blank marked by an underscore.
        assertEquals(listOf(2, "一_当先"), listOf(detail!!.number, detail!!.idiomOne))

        // A wrong character shows the retry toast and does not reach onSuccess.
        answer("脚") { ShadowToast.getTextOfLatestToast() == "回答错误，再想想" }
        // A right answer reports the first idiom solved, guessStateFirst 1.
        assertEquals(1, answer("足") { it != null }!!.guessStateFirst)

        var events = 0
        LiveDataBus.with(EARN_GOLD_EVENT).observeForever { events++ }
        val before = StubServer.users.values.first().info.point
        // Answering again, for the second stage, leaves onSuccess uncalled and shows a reward
        // dialog instead.
        assertNull(answer("足") { ShadowAlertDialog.getLatestAlertDialog() != null })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming posts the earn-gold event on LiveDataBus once, and the server credits 100,
        // twice the 50 passed in.
        awaitMain { events == 1 }
        assertEquals(before + 100, StubServer.users.values.first().info.point)
    }

    @Test
    fun rewardRulesAndOneSignInADay() {
        var rules: IdiomExtraRewardBean? = null
        presenter.getRewardDetail({ rules = it }, {})
        awaitMain { rules != null }
        assertTrue(rules!!.rules.isNotEmpty())

        val signs = ArrayList<EarnGoldBean?>()
        presenter.startSign(activity) { signs += it }
        awaitMain { signs.size == 1 }
        presenter.startSign(activity) { signs += it }
        awaitMain { signs.size == 2 }
        // The first sign pays 666. A second sign the same day returns a bean with no coin amount,
        // and the stub's points stay at 666.
        assertEquals(666, signs[0]!!.currentcoinget)
        assertNull(signs[1]!!.currentcoinget)
        assertEquals(666, StubServer.users.values.first().info.point)
    }

    class EarnTab {
        var events = 0

        @Subscribe
        fun onEvent(event: EarnGoldEvent) {
            events++
        }
    }

    @Test
    fun loginGatedClicks() {
        val tab = EarnTab()
        EventBus.getDefault().register(tab)
        var runs = 0
        for (id in listOf(R.id.tv_answer, R.id.idiomOne, R.id.idiomTwo, R.id.cl_reward_root, R.id.iv_gold, R.id.tv_gold)) {
            presenter.withLogin(activity, id) { runs++ }
        }
        EventBus.getDefault().unregister(tab)
        // Of the six ids, four run the block and two post an EarnGoldEvent to the EventBus
        // instead, so the subscriber counts two events.
        assertEquals(listOf(4, 2), listOf(runs, tab.events))
    }
}
