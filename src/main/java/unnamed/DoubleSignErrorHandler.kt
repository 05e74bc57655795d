/*
 * Ignores the thrown error and always shows one fixed retry toast.
 */
package unnamed

suspend fun doubleSignErrorHandler(e:Throwable) {
    ToastUtil.showToast("当前网络不稳定，请重新操作")
}
