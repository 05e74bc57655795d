/*
 * Backend stub: stands in for the app's server, which is not in the tree. A small HTTP server on
 * 127.0.0.1 answering every call of ApiService and ApiLib (JSON body in, {code, msg, data} out)
 * from in-memory state per user. SMS login codes are made and logged, not sent; WeChat login takes
 * the stand-in's code as the account. Start: StubServer.start(port) / stop(), or `main [port]`.
 * A screen adds a call with route("path") { ... }: read fields with this["name"], the logged-in user
 * with `user` (`userOrVisitor` where the app's visitor branches call it too), answer the data, or
 * refuse("message") for an error answer.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jallenia.base.constants.Constants
import com.jallenia.base.data.bean.*
import com.jallenia.lib.model.GasBean
import com.jallenia.lib.model.GasListBean
import com.jallenia.lib.model.RateBean
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale
import kotlin.random.Random

/** An error answer: the envelope carries [code] and the message. */
class Refused(msg: String, val code: Int = 400) : Exception(msg)

fun refuse(msg: String, code: Int = 400): Nothing = throw Refused(msg, code)

/** One user's server-side state: the record the app saves, today's counters and lasting ones. */
class User(val info: UserInfoBean) {
    var wx = ""
    var day: LocalDate? = null
    val daily = HashMap<String, Long>()
    val kept = HashMap<String, Long>()
    val secrets = HashMap<String, Int>()
    var signDays = 0
    var lastSign: LocalDate? = null
    var signSecret = ""
    val randomPoints = IntArray(4) { Random.nextInt(10, 100) }
    val randomTaken = LongArray(4) { Long.MIN_VALUE / 2 }
    var pendingDraw: LuckDrawBean? = null

    fun d(key: String) = daily[key] ?: 0L
    fun add(key: String, n: Long = 1) = (d(key) + n).also { daily[key] = it }

    fun credit(points: Int): GetGoldBean {
        info.point += points
        info.money = info.point / 10000f
        return GetGoldBean(points, info.point, info.money, cointRwardInfo = points)
    }

    /** A reward whose double can be claimed once with the secret it carries. */
    fun creditDoubling(points: Int) = credit(points).apply {
        doublePointSecret = "s" + Random.nextLong(1L shl 40)
        secrets[doublePointSecret] = points
        accessDoublePoint = 1
    }
}

/** A request: its fields and the logged-in [user] it names by its `userId` header. */
class Req(val p: Map<String, String>, private val uid: String) {
    val current: User? get() = if (uid in StubServer.sessions) StubServer.users[uid] else null
    val user: User get() = current?.also(StubServer::freshDay) ?: refuse("请先登录", 401)
    /** The [user], or the one visitor record for a request that names no user. */
    val userOrVisitor: User get() = if (uid.isEmpty()) StubServer.visitor.also(StubServer::freshDay) else user
    operator fun get(key: String) = p[key] ?: ""
    fun int(key: String) = p[key]?.toIntOrNull() ?: refuse("参数错误")
}

private class Task(val id: String, val type: Int, val title: String, val point: Int, val newbie: Boolean)
private class Idiom(val one: String, val two: String, val answer: String)

object StubServer {
    private val gson = Gson()
    private var server: HttpServer? = null
    private val routes = HashMap<String, Req.() -> Any?>()
    val users = LinkedHashMap<String, User>()
    val sessions = HashSet<String>()
    /** The record of whoever uses the app without logging in. */
    var visitor = User(UserInfoBean())
    /** The login code last made for each phone number. */
    val codes = HashMap<String, String>()
    /** The server's clock; tests may set it. */
    var now: () -> LocalDateTime = { LocalDateTime.now() }
    var base = ""

    private const val MAX_LUCK = 10L
    private const val MAX_GUAGUA = 10L
    private val SIGN = intArrayOf(666, 888, 1888, 2888, 3888, 5888, 8888)
    /** The points of each seize-gold (storm) stage and of each treasure box, in order. */
    private val STAGE_POINTS = intArrayOf(600, 1000, 2000, 3000, 5000, 7000, 10000)
    private val TURNTABLE = listOf(
        AppConfig.TurntableDrawParams(1, 1000, 0.3, 0.96), AppConfig.TurntableDrawParams(2, 1, 0.3, 0.0),
        AppConfig.TurntableDrawParams(1, 2000, 0.1, 0.02), AppConfig.TurntableDrawParams(2, 2, 0.15, 0.0),
        AppConfig.TurntableDrawParams(1, 3000, 0.05, 0.015), AppConfig.TurntableDrawParams(2, 5, 0.05, 0.0),
        AppConfig.TurntableDrawParams(1, 4000, 0.03, 0.01), AppConfig.TurntableDrawParams(2, 10, 0.02, 0.0),
    )
    private val TASKS = listOf(
        Task("first_withdraw", 1, "首次提现", 500, true), Task("bind_mobile", 2, "绑定手机号", 300, true),
        Task("bind_wechat", 3, "绑定微信", 300, true), Task("invite_code", 4, "填写邀请码", 500, true),
        Task("video", 3, "观看视频", 200, false), Task("share", 3, "分享好友", 200, false),
    )
    private val CLOCK = listOf("早起打卡", "早睡打卡", "刮刮卡", "大转盘", "成语猜谜").mapIndexed { i, t -> Task("clock$i", i + 1, t, 100, false) }
    private val IDIOMS = listOf(
        Idiom("画蛇添_", "_智多谋", "足"),
        Idiom("一_当先", "_到成功", "马"),
        Idiom("_心一意", "_举两得", "一"),
        Idiom("对牛弹_", "_棋书画", "琴"),
        Idiom("守株待_", "_死狐悲", "兔"),
    )
    /** Price of 92-octane per province; the other grades are computed from it. */
    private val FUEL = linkedMapOf("北京" to 7.89, "上海" to 7.85, "广东" to 7.90, "浙江" to 7.86,
        "江苏" to 7.86, "山东" to 7.87, "四川" to 7.95, "湖北" to 7.90)
    /** Yuan per one unit of each currency; a rate is the quotient of two entries. */
    private val CNY_PER = mapOf("CNY" to 1.0, "USD" to 7.1, "EUR" to 7.7, "GBP" to 9.0, "JPY" to 0.047,
        "HKD" to 0.91, "KRW" to 0.0052, "AUD" to 4.7, "CAD" to 5.2, "SGD" to 5.3, "TWD" to 0.22, "THB" to 0.2)

    /** The titles of the app's agreement pages (h5/…?pkg=…&channel=…). */
    private val PAGES = mapOf("h5/privacy" to "隐私政策", "h5/agreement" to "用户协议")

    fun route(path: String, handler: Req.() -> Any?) {
        routes[path] = handler
    }

    /** Starts afresh, with no users, on 127.0.0.1:[port] (0 picks a free one) and returns the port. */
    @Synchronized
    fun start(port: Int = 8089): Int {
        stop()
        users.clear()
        sessions.clear()
        codes.clear()
        visitor = User(UserInfoBean())
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex ->
            val path = ex.requestURI.path.trim('/')
            val p = HashMap<String, String>()
            ex.requestURI.rawQuery?.split('&')?.forEach {
                val kv = it.split('=', limit = 2)
                p[URLDecoder.decode(kv[0], "UTF-8")] = URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
            }
            val body = ex.requestBody.readBytes().decodeToString()
            if (body.isNotBlank()) JsonParser.parseString(body).asJsonObject.entrySet().forEach { (k, v) ->
                p[k] = if (v.isJsonPrimitive) v.asString else v.toString()
            }
            val handler = routes[path]
            val page = path.startsWith("page/") || path.startsWith("h5/")
            val (status, out) = when {
                page -> 200 to (PAGES[path] ?: path.substringAfter('/')).let {
                    "<html><head><title>$it</title></head><body><h1>$it</h1></body></html>"
                }
                handler == null -> 404 to """{"code":404,"msg":"no route $path"}"""
                else -> 200 to synchronized(this) {
                    try {
                        envelope(200, "ok", Req(p, ex.requestHeaders.getFirst("userId") ?: "").handler())
                    } catch (e: Refused) {
                        envelope(e.code, e.message, null)
                    }
                }
            }
            val bytes = out.toByteArray()
            ex.responseHeaders.add("Content-Type", if (page) "text/html; charset=utf-8" else "application/json; charset=utf-8")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        s.start()
        server = s
        base = "http://127.0.0.1:${s.address.port}/"
        return s.address.port
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("backend stub listening on http://127.0.0.1:${start(args.firstOrNull()?.toInt() ?: 8089)}/")
    }

    private fun envelope(code: Int, msg: String?, data: Any?) =
        gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data))

    private fun fmt(pattern: String, v: Double) = String.format(Locale.US, pattern, v)

    private fun today() = now().toLocalDate()

    private fun epoch() = now().toEpochSecond(java.time.ZoneOffset.UTC)

    /** Starts a new day's counters on the first request of the day. */
    fun freshDay(u: User) {
        if (u.day != today()) {
            u.daily.clear()
            u.day = today()
        }
    }

    /** The last account id given; it only goes up, so a cancelled account's id is never given again. */
    private var lastId = 100000

    private fun newUser(): User {
        val id = (++lastId).toString()
        return User(UserInfoBean(userId = id, nickname = "用户$id")).also { users[id] = it }
    }

    private fun login(u: User): UserInfoBean {
        sessions += u.info.userId
        return u.info
    }

    // Tasks: 0 not done, 1 done and its points waiting, -1 points received.
    private fun taskState(u: User, t: Task): Int {
        val store = if (t.newbie) u.kept else u.daily
        if (store["got:${t.id}"] != null) return -1
        val done = when (t.id) {
            "first_withdraw" -> u.info.hasWithdraw == 1
            "bind_mobile" -> u.info.bindMobile == 1
            "bind_wechat" -> u.info.bindWechat == 1
            "invite_code" -> u.info.bindInviteCode == 1
            else -> u.d("open:${t.id}") > 0
        }
        return if (done) 1 else 0
    }

    private fun tasks(u: User, newbie: Boolean) = TASKS.filter { it.newbie == newbie }
        .map { EarnGoldBean.TaskBean(it.id, it.type, it.title, it.point, "task/receive", taskState(u, it)) }.toMutableList()

    /** The clock-in window at [t]: type 1 morning (06–09, make-up to 20) or 2 night (20–23, make-up to 06). */
    private fun clockWindow(t: LocalDateTime): Triple<Int, Int, String> {
        val h = t.hour
        return if (h in 6..19) Triple(1, if (h >= 9) 1 else 0, "m:${t.toLocalDate()}")
        else Triple(2, if (h in 20..22) 0 else 1, "n:${if (h < 6) t.toLocalDate().minusDays(1) else t.toLocalDate()}")
    }

    private fun clockInfo(u: User): ClockInInfoBean {
        val t = now()
        val (type, overtime, key) = clockWindow(t)
        val next = when {
            t.hour < 6 -> t.toLocalDate().atTime(6, 0)
            t.hour < 20 -> t.toLocalDate().atTime(20, 0)
            else -> t.toLocalDate().plusDays(1).atTime(6, 0)
        }
        val access = if (u.kept["clock:$key"] == null) 1 else 0
        return ClockInInfoBean(access, type, overtime, if (overtime == 1) 100 else 300, Duration.between(t, next).seconds.toInt())
    }

    private fun doubleLeft(u: User) = maxOf(0L, (u.kept["doubleUntil"] ?: 0L) - epoch()).toInt()

    /** A walk-tab reward, doubled while the user's double gold runs. */
    private fun boost(u: User, points: Int) = if (doubleLeft(u) > 0) points * 2 else points

    private fun luckWait(u: User) = maxOf(0L, u.d("luckAt") - epoch()).toInt()

    private fun luckInfo(u: User) =
        LuckBean(u.kept["fragment"]?.toInt() ?: 0, (MAX_LUCK - u.d("luck")).toInt(), (3 + u.d("luckAdd") - u.d("luck")).toInt(), luckWait(u))

    private fun guaguaInfo(u: User): GuaGuaBean {
        val remain = (3 + u.d("ggAdd") - u.d("gg")).toInt()
        val left = u.d("ggAt") - epoch()
        val wait = if (remain == 0 && left > 0) left.toInt() else -1
        return GuaGuaBean(remain, u.d("gg") >= MAX_GUAGUA, wait)
    }

    private fun withdrawAmounts(u: User) =
        if (u.info.hasWithdraw == 0) listOf("0.3", "100", "200", "300", "400", "500") else listOf("100", "200", "300", "400", "500", "600")

    init {
        route("user/sendCode") {
            val mobile = this["mobile"]
            if (!Regex("1\\d{10}").matches(mobile)) refuse("请输入正确的手机号")
            codes[mobile] = String.format("%04d", Random.nextInt(10000))
            println("[stub] login code for $mobile: ${codes[mobile]}")
            null
        }
        route("user/login") {
            val mobile = this["mobile"]
            if (codes[mobile] == null || codes[mobile] != this["code"]) refuse("验证码错误")
            codes.remove(mobile)
            val u = current ?: users.values.find { it.info.mobile == mobile } ?: newUser()
            u.info.mobile = mobile
            u.info.bindMobile = 1
            login(u)
        }
        route("user/wxLogin") {
            val code = this["code"].ifEmpty { refuse("微信授权失败") }
            val u = current ?: users.values.find { it.wx == code } ?: newUser()
            u.wx = code
            u.info.bindWechat = 1
            login(u)
        }
        route("user/logout") { sessions.remove(user.info.userId); null }
        route("user/cancel") { user.info.userId.let { sessions.remove(it); users.remove(it) }; null }
        route("earn/info") {
            val u = userOrVisitor
            // The streak counts today (signed or to be signed); point is today's sign-in reward.
            val signed = u.lastSign == today()
            val streak = if (signed) u.signDays else if (u.lastSign == today().minusDays(1)) u.signDays % 7 + 1 else 1
            val clock = CLOCK.map { EarnGoldBean.SportsClockInList(it.id, it.type, it.title, it.point, "task/receive", taskState(u, it)) }
            EarnGoldBean(streak, if (signed && u.signSecret in u.secrets) 0 else 1, u.signSecret, SIGN[streak - 1], SIGN[streak - 1] / 10000f,
                null, tasks(u, true), tasks(u, false), clock.toMutableList())
        }
        route("earn/sign") {
            val u = userOrVisitor
            if (u.lastSign == today()) refuse("今日已签到")
            u.signDays = if (u.lastSign == today().minusDays(1)) u.signDays % 7 + 1 else 1
            u.lastSign = today()
            u.creditDoubling(SIGN[u.signDays - 1]).also { u.signSecret = it.doublePointSecret }
        }
        route("earn/double") {
            val u = user
            u.credit(u.secrets.remove(this["doublePointSecret"]) ?: refuse("奖励已领取或已失效"))
        }
        route("earn/invite") {
            NewInviteBean(if (user.info.hasWithdraw == 0) 1 else 0, base + "page/invite")
        }
        route("task/open") {
            val t = (TASKS + CLOCK).find { it.id == this["taskId"] } ?: refuse("任务不存在")
            user.add("open:${t.id}")
            "ok"
        }
        route("task/receive") {
            val u = user
            val t = (TASKS + CLOCK).find { it.id == this["taskId"] } ?: refuse("任务不存在")
            when (taskState(u, t)) {
                -1 -> refuse("奖励已领取")
                0 -> refuse("任务未完成")
            }
            (if (t.newbie) u.kept else u.daily)["got:${t.id}"] = 1
            u.creditDoubling(t.point)
        }

        route("clock/info") { clockInfo(user) }
        route("clock/in") {
            val u = user
            val info = clockInfo(u)
            if (info.access == 0) refuse("本时段已打卡")
            u.kept["clock:${clockWindow(now()).third}"] = 1
            u.credit(info.point)
        }

        route("luck/info") { luckInfo(userOrVisitor) }
        route("luck/spin") {
            val u = userOrVisitor
            val info = luckInfo(u)
            if (info.todayLeftNumber <= 0) refuse("今日次数已用完")
            if (info.timeSlot > 0) refuse("请稍后再来")
            // With no draws left, the draw is the one the app's reward video grants.
            if (info.remainNumber <= 0) u.add("luckAdd")
            val weights = TURNTABLE.map { if (info.mobileFragment >= 90) it.twoWeight else it.weight }
            var roll = Random.nextDouble() * weights.sum()
            val index = weights.indices.firstOrNull { roll -= weights[it]; roll < 0 } ?: 0
            val slot = TURNTABLE[index]
            if (u.add("luck") > 3) u.daily["luckAt"] = epoch() + 60
            val points = if (slot.type == 1) slot.number else 0
            val fragments = if (slot.type == 2) slot.number else 0
            LuckDrawBean(index, luckWait(u), info.mobileFragment + fragments, fragments, points,
                u.info.point + points, (u.info.point + points) / 10000f).also { u.pendingDraw = it }
        }
        route("luck/receive") {
            val u = userOrVisitor
            val draw = u.pendingDraw ?: refuse("没有待领取的奖励")
            u.pendingDraw = null
            u.kept["fragment"] = minOf(100L, (u.kept["fragment"] ?: 0L) + draw.receiveMobileFragment)
            u.credit(draw.receivePoint)
        }
        route("walk/random") {
            val u = user
            List(4) { i ->
                val reShow = if (i <= 1) Constants.randomReShowTime else Constants.randomOtherReShowTime
                val taken = epoch() * 1000 - u.randomTaken[i] < reShow
                if (i <= 1) RandomDataBean(u.randomPoints[i], 0, 1, if (taken) 1 else 0)
                else RandomDataBean(0, if (i == 2) 5 else 6, 3, if (taken) 1 else 0)
            }
        }
        route("walk/randomReceive") {
            val u = user
            val i = int("index").takeIf { it in 0..3 } ?: refuse("参数错误")
            val reShow = if (i <= 1) Constants.randomReShowTime else Constants.randomOtherReShowTime
            if (epoch() * 1000 - u.randomTaken[i] < reShow) refuse("稍后再来")
            u.randomTaken[i] = epoch() * 1000
            if (i > 1) return@route u.credit(0)
            u.creditDoubling(boost(u, u.randomPoints[i])).also { u.randomPoints[i] = Random.nextInt(10, 100) }
        }
        route("walk/exchange") {
            val u = user
            val steps = int("steps")
            if (steps < Constants.receiveStepMinNumber) refuse("满${Constants.receiveStepMinNumber}步才可兑换")
            if (u.d("steps") + steps > Constants.dailyStepNumberLimit) refuse("今日兑换步数已达上限")
            u.add("steps", steps.toLong())
            u.credit(boost(u, steps / 2))
        }
        route("walk/storm") {
            val u = user
            val stage = (u.kept["storm"] ?: 0L).toInt()
            if (this["action"] != "open") return@route StormBean(stage)
            if (stage >= STAGE_POINTS.size) refuse("已通关")
            if (u.d("storm") > 0) refuse("今日已领取，明天再来")
            u.add("storm")
            u.kept["storm"] = stage + 1L
            val g = u.credit(boost(u, STAGE_POINTS[stage]))
            StormBean(stage + 1, g.point, g.money)
        }
        route("walk/double") {
            val u = user
            if (this["action"] == "start") {
                if (doubleLeft(u) > 0) refuse("翻倍进行中")
                u.kept["doubleUntil"] = epoch() + 300
            }
            doubleLeft(u).also { u.info.startDoublePoint = if (it > 0) 1 else 0 }
        }
        route("walk/withdrawCheck") {
            val u = user
            if (u.info.point < withdrawAmounts(u).first().toDouble() * 10000) refuse("所需金币不足")
            null
        }

        route("withdraw/list") { WithdrawListBean(ArrayList(withdrawAmounts(user))) }
        route("withdraw/apply") {
            val u = user
            val amount = this["money"]
            if (amount !in withdrawAmounts(u)) refuse("提现金额不正确")
            if (u.info.bindWechat == 0) refuse("请先绑定微信")
            val need = (amount.toDouble() * 10000).toInt()
            if (u.info.point < need) refuse("所需金币不足")
            u.info.hasWithdraw = 1
            u.credit(-need)
        }

        route("guagua/info") { guaguaInfo(user) }
        route("guagua/start") {
            val u = user
            val info = guaguaInfo(u)
            if (info.todayComplete) refuse("明天再来刮卡吧！")
            if (info.remainNumber <= 0) refuse("刮刮卡已用完")
            u.add("gg")
            if (info.remainNumber == 1) u.daily["ggAt"] = epoch() + 600
            val fish = Random.nextInt(4)
            val g = u.credit((fish + 1) * 100)
            GetGuaGuaBean(fish, g.receivePoint, g.point, g.money)
        }
        route("guagua/add") {
            val u = user
            val info = guaguaInfo(u)
            if (info.todayComplete) refuse("明天再来刮卡吧！")
            if (info.timeSlot > 0) refuse("请稍后再来")
            u.add("ggAdd", minOf(3L, MAX_GUAGUA - u.d("gg") - info.remainNumber))
            guaguaInfo(u)
        }

        route("idiom/detail") {
            val n = int("number").coerceAtLeast(1)
            val q = IDIOMS[(n - 1) % IDIOMS.size]
            IdiomGuessDetail(0, null, if ((user.kept["idiom"] ?: 0L) < 1) 1 else 0, n, n, q.one, q.two)
        }
        route("idiom/answer") {
            val u = user
            val id = int("idiomGuessId").coerceAtLeast(1)
            if (IDIOMS[(id - 1) % IDIOMS.size].answer != this["answer"]) return@route IdiomGuessDetail(1, "回答错误，再想想", idiomGuessId = id)
            val right = (u.kept["idiom"] ?: 0L) + 1
            u.kept["idiom"] = right
            if (right <= 1) return@route IdiomGuessDetail(0, null, 1, id, id)
            val g = u.creditDoubling(50)
            IdiomGuessDetail(0, null, 0, id, id, point = g.receivePoint, doublePointSecret = g.doublePointSecret)
        }
        route("idiom/rule") {
            IdiomExtraRewardBean(0, null, 50, listOf("第一题答对进入第二阶段", "第二阶段每答对一题奖励50金币", "看视频可翻倍领取"))
        }

        route("treasure/stage") { TreasureBean((user.d("treasure")).toInt()) }
        route("treasure/open") {
            val u = user
            val stage = u.d("treasure").toInt()
            if (stage >= STAGE_POINTS.size) refuse("宝箱已全部开启")
            if (p["index"] != null && int("index") != stage) refuse("请按顺序开启宝箱")
            u.add("treasure")
            val g = u.credit(STAGE_POINTS[stage])
            TreasureBean(stage + 1, g.point, g.money)
        }

        route("lib/oilPrice") {
            if (this["projectId"].isEmpty()) refuse("参数错误")
            GasListBean(FUEL.map { (province, p92) ->
                GasBean(province, fmt("%.2f", p92), fmt("%.2f", p92 * 1.065), fmt("%.2f", p92 * 1.14), fmt("%.2f", p92 * 0.94))
            })
        }
        route("lib/rate") {
            val from = CNY_PER[this["from"]] ?: refuse("不支持的币种")
            val to = CNY_PER[this["to"]] ?: refuse("不支持的币种")
            RateBean(this["from"], this["to"], fmt("%.4f", from / to))
        }
    }
}
