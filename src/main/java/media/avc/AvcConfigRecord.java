package media.avc;

import c.b.a.d_2;
import c.b.a.e_2;
import c.e.a.g.a.c.c_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes the AVC decoder configuration record. write emits the fields in the same order
 * and bit widths that the parsing constructor reads them.
 */
public class AvcConfigRecord {
    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    public int lengthSizeMinusOne;
    public List<byte[]> sequenceParameterSets = new ArrayList<byte[]>();
    public List<byte[]> pictureParameterSets = new ArrayList<byte[]>();
    public boolean hasExts = true;
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    public List<byte[]> sequenceParameterSetExts = new ArrayList<byte[]>();
    /**
     * The defaults 63 (6 bits) and 7 (3 bits) are all ones for their width. Parsed values replace
     * them, so write reproduces the padding bits exactly as read.
     */
    public int lengthSizeMinusOnePaddingBits = 63;
    public int numberOfSequenceParameterSetsPaddingBits = 7;
    public int chromaFormatPaddingBits = 31;
    public int bitDepthLumaMinus8PaddingBits = 31;
    public int bitDepthChromaMinus8PaddingBits = 31;

    /**
     * Reads from the buffer's current position and advances past the record. Fields must be
     * consumed in exactly this order, because each read depends on the previous position.
     */
    public AvcConfigRecord(ByteBuffer in) {
        this.configurationVersion = d_2.l(in);
        this.avcProfileIndication = d_2.l(in);
        this.profileCompatibility = d_2.l(in);
        this.avcLevelIndication = d_2.l(in);
        c_2 bso = new c_2(in);
        this.lengthSizeMinusOnePaddingBits = bso.a(6);
        this.lengthSizeMinusOne = bso.a(2);
        this.numberOfSequenceParameterSetsPaddingBits = bso.a(3);
        // This is a 5-bit count, so there are at most 31 sequence parameter sets.
        int numOfSequenceParameterSets = bso.a(5);

        for (int i = 0; i < numOfSequenceParameterSets; ++i) {
            byte[] sequenceParameterSetNALUnit = new byte[d_2.h(in)];
            in.get(sequenceParameterSetNALUnit);
            this.sequenceParameterSets.add(sequenceParameterSetNALUnit);
        }

        long numOfPictureParameterSets = d_2.l(in);

        for(int i = 0; i < numOfPictureParameterSets; ++i) {
            byte[] pictureParameterSetNALUnit = new byte[d_2.h(in)];
            in.get(pictureParameterSetNALUnit);
            this.pictureParameterSets.add(pictureParameterSetNALUnit);
        }

        // The extension block takes at least 4 bytes, the same 4 that getSize counts. With fewer
        // bytes left, it is treated as absent instead of being read.
        if(in.remaining() < 4) {
            this.hasExts = false;
        }

        // Only these four profile values carry the extension block. write and getSize repeat this
        // exact test, and all three must stay identical or the sizes and bytes will disagree.
        if(this.hasExts && (this.avcProfileIndication == 100 || this.avcProfileIndication == 110 || this.avcProfileIndication == 122 || this.avcProfileIndication == 144)) {
            bso = new c_2(in);
            this.chromaFormatPaddingBits = bso.a(6);
            this.chromaFormat = bso.a(2);
            this.bitDepthLumaMinus8PaddingBits = bso.a(5);
            this.bitDepthLumaMinus8 = bso.a(3);
            this.bitDepthChromaMinus8PaddingBits = bso.a(5);
            this.bitDepthChromaMinus8 = bso.a(3);
            long numOfSequenceParameterSetExt = d_2.l(in);

            for(int i = 0; i < numOfSequenceParameterSetExt; ++i) {
                byte[] sequenceParameterSetExtNALUnit = new byte[d_2.h(in)];
                in.get(sequenceParameterSetExtNALUnit);
                this.sequenceParameterSetExts.add(sequenceParameterSetExtNALUnit);
            }
        } else {
            // -1 marks the extension fields as not parsed. hasExts can still be true here when the
            // profile has no extension block.
            this.chromaFormat = -1;
            this.bitDepthLumaMinus8 = -1;
            this.bitDepthChromaMinus8 = -1;
        }

    }

    public AvcConfigRecord() {
    }

    public void write(ByteBuffer bb) {
        e_2.i(bb, this.configurationVersion);
        e_2.i(bb, this.avcProfileIndication);
        e_2.i(bb, this.profileCompatibility);
        e_2.i(bb, this.avcLevelIndication);
        c.e.a.g.a.c.d_2 bso = new c.e.a.g.a.c.d_2(bb);
        bso.a(this.lengthSizeMinusOnePaddingBits, 6);
        bso.a(this.lengthSizeMinusOne, 2);
        bso.a(this.numberOfSequenceParameterSetsPaddingBits, 3);
        // The count is packed into 5 bits, so the list must hold at most 31 entries.
        bso.a(this.sequenceParameterSets.size(), 5);
        Iterator<byte[]> iterator = this.sequenceParameterSets.iterator();

        byte[] nalUnit;
        while(iterator.hasNext()) {
            nalUnit = iterator.next();
            e_2.e(bb, nalUnit.length);
            bb.put(nalUnit);
        }

        e_2.i(bb, this.pictureParameterSets.size());
        iterator = this.pictureParameterSets.iterator();

        while(iterator.hasNext()) {
            nalUnit = iterator.next();
            e_2.e(bb, nalUnit.length);
            bb.put(nalUnit);
        }

        if(this.hasExts && (this.avcProfileIndication == 100 || this.avcProfileIndication == 110 || this.avcProfileIndication == 122 || this.avcProfileIndication == 144)) {
            bso = new c.e.a.g.a.c.d_2(bb);
            bso.a(this.chromaFormatPaddingBits, 6);
            bso.a(this.chromaFormat, 2);
            bso.a(this.bitDepthLumaMinus8PaddingBits, 5);
            bso.a(this.bitDepthLumaMinus8, 3);
            bso.a(this.bitDepthChromaMinus8PaddingBits, 5);
            bso.a(this.bitDepthChromaMinus8, 3);
            e_2.i(bb, this.sequenceParameterSetExts.size());
            iterator = this.sequenceParameterSetExts.iterator();

            while(iterator.hasNext()) {
                nalUnit = iterator.next();
                e_2.e(bb, nalUnit.length);
                bb.put(nalUnit);
            }
        }

    }

    /**
     * Returns the number of bytes write emits for the current fields. Example: one 10-byte SPS,
     * one 4-byte PPS and no extension give 6 + (2+10) + 1 + (2+4) = 25.
     */
    public long getSize() {
        // Fixed part: the four leading fields plus two bytes packed from 6+2 and 3+5 bits.
        long size = 6L;

        Iterator<byte[]> iterator = this.sequenceParameterSets.iterator();
        while(iterator.hasNext()) {
            // Each NAL unit costs a 2-byte length prefix plus its own bytes.
            size += 2 + iterator.next().length;
        }

        // One byte for the picture parameter set count.
        ++size;
        iterator = this.pictureParameterSets.iterator();

        while(iterator.hasNext()) {
            size += 2 + iterator.next().length;
        }

        if(this.hasExts && (this.avcProfileIndication == 100 || this.avcProfileIndication == 110 || this.avcProfileIndication == 122 || this.avcProfileIndication == 144)) {
            // Three bytes packed from 6+2, 5+3 and 5+3 bits, plus one byte for the extension
            // count.
            size += 4L;

            iterator = this.sequenceParameterSetExts.iterator();
            while(iterator.hasNext()) {
                size += 2 + iterator.next().length;
            }
        }

        return size;
    }

    @Override
    public String toString() {
        return "AvcDecoderConfigurationRecord{configurationVersion=" + this.configurationVersion + ", avcProfileIndication=" + this.avcProfileIndication + ", profileCompatibility=" + this.profileCompatibility + ", avcLevelIndication=" + this.avcLevelIndication + ", lengthSizeMinusOne=" + this.lengthSizeMinusOne + ", hasExts=" + this.hasExts + ", chromaFormat=" + this.chromaFormat + ", bitDepthLumaMinus8=" + this.bitDepthLumaMinus8 + ", bitDepthChromaMinus8=" + this.bitDepthChromaMinus8 + ", lengthSizeMinusOnePaddingBits=" + this.lengthSizeMinusOnePaddingBits + ", numberOfSequenceParameterSetsPaddingBits=" + this.numberOfSequenceParameterSetsPaddingBits + ", chromaFormatPaddingBits=" + this.chromaFormatPaddingBits + ", bitDepthLumaMinus8PaddingBits=" + this.bitDepthLumaMinus8PaddingBits + ", bitDepthChromaMinus8PaddingBits=" + this.bitDepthChromaMinus8PaddingBits + '}';
    }
}
