package androidx.databinding;

/** The app-level mapper DataBindingUtil loads; it hands on to the app module's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jallenia.walke.DataBinderMapperImpl());
  }
}
