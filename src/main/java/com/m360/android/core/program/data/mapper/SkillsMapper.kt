package com.m360.android.core.program.data.mapper

import com.m360.android.core.program.core.entity.ApiSkill

/**
 * Skill names, without the unnamed ones.
 */
class SkillsMapper {

    fun map(skills: List<ApiSkill>?): List<String> = skills.orEmpty().mapNotNull { it.name?.takeIf(String::isNotBlank) }
}
