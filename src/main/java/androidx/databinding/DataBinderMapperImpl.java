package androidx.databinding;

/**
 * The root mapper that DataBindingUtil loads; it hands every layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Only the app's own mapper is added here, so no other module's layouts resolve.
     */
    DataBinderMapperImpl() {
        addMapper(new com.lormetia.souqiakum.DataBinderMapperImpl());
    }
}
