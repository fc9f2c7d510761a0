package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.da.service.DocumentTypeMappingConfigService;

import org.springframework.stereotype.Service;

/**
 * Implements {@link DocumentTypeMappingConfigService}.
 */
@Service
public class DocumentTypeMappingConfigServiceImpl implements DocumentTypeMappingConfigService {
}
