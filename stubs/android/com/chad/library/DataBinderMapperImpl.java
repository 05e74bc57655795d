// Stand-in for BaseRecyclerViewAdapterHelper's data-binding mapper (library not served): it knows no layouts.
package com.chad.library;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
