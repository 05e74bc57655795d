package unnamed

typealias JsonType<T> = com.google.gson.reflect.TypeToken<T>
