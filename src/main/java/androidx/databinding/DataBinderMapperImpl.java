package androidx.databinding;

/**
 * What a data-binding build generates for DataBindingUtil: it hands the app's layouts to the
 * app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welvetro.autodwonlaod.DataBinderMapperImpl());
    }
}
