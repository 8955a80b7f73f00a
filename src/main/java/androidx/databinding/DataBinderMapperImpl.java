package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates. It merges the app's mapper with the mappers that one
 * collects from its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.normeno.rc.newsic.DataBinderMapperImpl());
  }
}
