package androidx.databinding;

/**
 * Created by DataBindingUtil's static initialiser; hands binding lookups to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalvaren.mobile.n8q4link.DataBinderMapperImpl());
  }
}
