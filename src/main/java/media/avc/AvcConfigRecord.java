/*
 * Reads and writes an AVC decoder configuration record: four header bytes, two packed bitfield
 * bytes, length-prefixed sequence and picture parameter sets, and, for some profiles, an extension
 * block. The ByteBuffer constructor fills the public fields, write emits them back in the same
 * order, and getSize predicts how many bytes write will put. The reserved padding bits are kept as
 * read so that writing a parsed record reproduces them. The no-argument constructor leaves the
 * fields at their defaults for building a record by hand.
 */
package media.avc;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitReaderBuffer;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitWriterBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AvcConfigRecord {
    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    /**
     * Two-bit field, so 0 to 3, kept as stored without adding one.
     */
    public int lengthSizeMinusOne;
    /**
     * Each entry is one parameter set without its two-byte length prefix; write adds the prefix
     * from the array length, so each entry must be at most 65535 bytes.
     */
    public List<byte[]> sequenceParameterSets = new ArrayList<byte[]>();
    public List<byte[]> pictureParameterSets = new ArrayList<byte[]>();
    /**
     * Starts true; the parsing constructor clears it when fewer than four bytes follow the picture
     * parameter sets. The extension block is read, written and counted only when this is true and
     * the profile indication is 100, 110, 122 or 144.
     */
    public boolean hasExts = true;
    /**
     * Defaults used by the no-argument constructor; the parsing constructor overwrites all three,
     * with -1 when no extension block was read.
     */
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    public List<byte[]> sequenceParameterSetExts = new ArrayList<byte[]>();
    /**
     * Reserved bits kept so write can reproduce them; the defaults 63, 7 and 31 set every bit in
     * fields of six, three and five bits.
     */
    public int lengthSizeMinusOnePaddingBits = 63;
    public int numberOfSequenceParameterSetsPaddingBits = 7;
    public int chromaFormatPaddingBits = 31;
    public int bitDepthLumaMinus8PaddingBits = 31;
    public int bitDepthChromaMinus8PaddingBits = 31;

    /**
     * Parses from the buffer's current position; a count or length larger than the bytes left
     * makes ByteBuffer.get throw BufferUnderflowException.
     */
    public AvcConfigRecord(ByteBuffer in) {
        this.configurationVersion = IsoTypeReader.readUInt8(in);
        this.avcProfileIndication = IsoTypeReader.readUInt8(in);
        this.profileCompatibility = IsoTypeReader.readUInt8(in);
        this.avcLevelIndication = IsoTypeReader.readUInt8(in);
        // The next two bytes split as 6 reserved bits and 2 length bits, then 3 reserved bits and
        // a 5-bit set count, so at most 31 sequence parameter sets.
        BitReaderBuffer bso = new BitReaderBuffer(in);
        this.lengthSizeMinusOnePaddingBits = bso.readBits(6);
        this.lengthSizeMinusOne = bso.readBits(2);
        this.numberOfSequenceParameterSetsPaddingBits = bso.readBits(3);
        int numOfSequenceParameterSets = bso.readBits(5);

        for (int i = 0; i < numOfSequenceParameterSets; ++i) {
            // Each set is a 16-bit length followed by that many bytes.
            byte[] sequenceParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(in)];
            in.get(sequenceParameterSetNALUnit);
            this.sequenceParameterSets.add(sequenceParameterSetNALUnit);
        }

        // The picture parameter set count is a full byte, so up to 255.
        long numOfPictureParameterSets = IsoTypeReader.readUInt8(in);

        for(int i = 0; i < numOfPictureParameterSets; ++i) {
            byte[] pictureParameterSetNALUnit = new byte[IsoTypeReader.readUInt16(in)];
            in.get(pictureParameterSetNALUnit);
            this.pictureParameterSets.add(pictureParameterSetNALUnit);
        }

        // Four is the least the extension block can take: three bitfield bytes plus its count
        // byte.
        if(in.remaining() < 4) {
            this.hasExts = false;
        }

        if(this.hasExts && (this.avcProfileIndication == 100 || this.avcProfileIndication == 110 || this.avcProfileIndication == 122 || this.avcProfileIndication == 144)) {
            // Three more bytes, each a reserved prefix followed by a value: 6+2, 5+3 and 5+3 bits.
            bso = new BitReaderBuffer(in);
            this.chromaFormatPaddingBits = bso.readBits(6);
            this.chromaFormat = bso.readBits(2);
            this.bitDepthLumaMinus8PaddingBits = bso.readBits(5);
            this.bitDepthLumaMinus8 = bso.readBits(3);
            this.bitDepthChromaMinus8PaddingBits = bso.readBits(5);
            this.bitDepthChromaMinus8 = bso.readBits(3);
            long numOfSequenceParameterSetExt = IsoTypeReader.readUInt8(in);

            for(int i = 0; i < numOfSequenceParameterSetExt; ++i) {
                byte[] sequenceParameterSetExtNALUnit = new byte[IsoTypeReader.readUInt16(in)];
                in.get(sequenceParameterSetExtNALUnit);
                this.sequenceParameterSetExts.add(sequenceParameterSetExtNALUnit);
            }
        } else {
            // -1 marks fields not read, whether the profile has no extension block or the bytes
            // ran out; in the profile case hasExts stays true.
            this.chromaFormat = -1;
            this.bitDepthLumaMinus8 = -1;
            this.bitDepthChromaMinus8 = -1;
        }

    }

    public AvcConfigRecord() {
    }

    /**
     * Writes at the buffer's position in the constructor's order; the buffer needs at least
     * getSize() bytes left, or put throws BufferOverflowException. Counts come from the list
     * sizes, so there must be at most 31 sequence sets and at most 255 picture or extension sets.
     */
    public void write(ByteBuffer bb) {
        IsoTypeWriter.writeUInt8(bb, this.configurationVersion);
        IsoTypeWriter.writeUInt8(bb, this.avcProfileIndication);
        IsoTypeWriter.writeUInt8(bb, this.profileCompatibility);
        IsoTypeWriter.writeUInt8(bb, this.avcLevelIndication);
        BitWriterBuffer bso = new BitWriterBuffer(bb);
        bso.writeBits(this.lengthSizeMinusOnePaddingBits, 6);
        bso.writeBits(this.lengthSizeMinusOne, 2);
        bso.writeBits(this.numberOfSequenceParameterSetsPaddingBits, 3);
        bso.writeBits(this.sequenceParameterSets.size(), 5);
        Iterator<byte[]> iterator = this.sequenceParameterSets.iterator();

        byte[] nalUnit;
        while(iterator.hasNext()) {
            nalUnit = iterator.next();
            IsoTypeWriter.writeUInt16(bb, nalUnit.length);
            bb.put(nalUnit);
        }

        IsoTypeWriter.writeUInt8(bb, this.pictureParameterSets.size());
        iterator = this.pictureParameterSets.iterator();

        while(iterator.hasNext()) {
            nalUnit = iterator.next();
            IsoTypeWriter.writeUInt16(bb, nalUnit.length);
            bb.put(nalUnit);
        }

        // Same condition as the constructor and getSize, so a record parsed without the block is
        // written without it.
        if(this.hasExts && (this.avcProfileIndication == 100 || this.avcProfileIndication == 110 || this.avcProfileIndication == 122 || this.avcProfileIndication == 144)) {
            bso = new BitWriterBuffer(bb);
            bso.writeBits(this.chromaFormatPaddingBits, 6);
            bso.writeBits(this.chromaFormat, 2);
            bso.writeBits(this.bitDepthLumaMinus8PaddingBits, 5);
            bso.writeBits(this.bitDepthLumaMinus8, 3);
            bso.writeBits(this.bitDepthChromaMinus8PaddingBits, 5);
            bso.writeBits(this.bitDepthChromaMinus8, 3);
            IsoTypeWriter.writeUInt8(bb, this.sequenceParameterSetExts.size());
            iterator = this.sequenceParameterSetExts.iterator();

            while(iterator.hasNext()) {
                nalUnit = iterator.next();
                IsoTypeWriter.writeUInt16(bb, nalUnit.length);
                bb.put(nalUnit);
            }
        }

    }

    /**
     * Counts the bytes write will emit. Example: profile 66 with one 20-byte sequence set and one
     * 4-byte picture set gives 6 + 22 + 1 + 6 = 35; profile 100 with hasExts and no extension sets
     * adds 4, giving 39.
     */
    public long getSize() {
        // Four header bytes plus the two packed bitfield bytes.
        long size = 6L;

        Iterator<byte[]> iterator = this.sequenceParameterSets.iterator();
        while(iterator.hasNext()) {
            size += 2 + iterator.next().length;
        }

        // The one-byte picture parameter set count.
        ++size;
        iterator = this.pictureParameterSets.iterator();

        while(iterator.hasNext()) {
            size += 2 + iterator.next().length;
        }

        if(this.hasExts && (this.avcProfileIndication == 100 || this.avcProfileIndication == 110 || this.avcProfileIndication == 122 || this.avcProfileIndication == 144)) {
            // Three bitfield bytes and the extension count byte.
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
