package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.csxm.firewalk.R
import com.jallenia.lib.model.RateBean
import com.jallenia.lib.net.getApiLib
import kotlinx.coroutines.cancel

/** A currency the exchange page offers: its flag, name and ISO code. */
data class Currency(val icon: Int, val name: String, val code: String)

/** The exchange page's currencies and the rate between the chosen pair, from the server. */
class CurrencyViewModel : ViewModel() {
    private val presenter = BasePresenter<BaseView<*>>()
    private val rate = MutableLiveData<RateBean>()
    private var from = "CNY"
    private var to = "USD"

    fun getCurrencyList(): List<Currency> = listOf(
        "人民币" to "CNY", "美元" to "USD", "欧元" to "EUR", "英镑" to "GBP", "日元" to "JPY", "港币" to "HKD",
        "韩元" to "KRW", "澳元" to "AUD", "加元" to "CAD", "新加坡元" to "SGD", "新台币" to "TWD", "泰铢" to "THB",
    ).map { Currency(R.drawable.ic_currency_flag, it.first, it.second) }

    fun rateLiveData(): LiveData<RateBean> = rate

    /** Loads the rate of the current pair. */
    fun fetchRates() = requestRate(from, to)

    /** Loads how many [to] one [from] buys; a refusal or a failed call is shown as a toast. */
    fun requestRate(from: String, to: String) {
        this.from = from
        this.to = to
        presenter.request({ getApiLib().exchangeRate(hashMapOf("from" to from, "to" to to)) }) { rate.value = it }
    }

    override fun onCleared() = presenter.scope.cancel()
}
