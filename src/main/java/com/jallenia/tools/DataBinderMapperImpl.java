package com.jallenia.tools;

import androidx.databinding.MergedDataBinderMapper;

/** The tools module's mapper: its layouts (activity_translate) share the app's R and mapper, so it knows none itself. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
